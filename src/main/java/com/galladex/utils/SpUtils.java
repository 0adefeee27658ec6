/*
 * Reads values from the SharedPreferences file last named with setSpFileName.
 */
package com.galladex.utils;

import android.content.Context;

public class SpUtils {
    private static String spFileName;

    public static void setSpFileName(String name) {
        spFileName = name;
    }

    /**
     * @return the saved string, or "" when the key is absent
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
