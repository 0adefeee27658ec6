/*
 * Copies bundled asset folders into the file system.
 */
package com.galladex.ifly.wakeup;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies every entry under an asset folder to a destination path, going into subfolders by
 * recursion; the boolean result tells whether all of the copies succeeded.
 */
public class AssetUtil {
    private static String TAG = "AssetUtil";

    /**
     * 复制 assets 下的文件夹（含子文件夹）到 destPath
     *
     * @return true when every file was copied; false when the asset folder holds nothing or a
     * copy fails
     */
    public static boolean copyAssetFolder(Context context, String assetFolder, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            // list gives the names directly under assetFolder. When it has none, as for the folder
            // "nothing" in AssetUtilTest, the copy returns false before any destination folder is
            // made.
            String[] names = assets.list(assetFolder);
            if (names == null || names.length == 0) {
                Log.e(TAG, "asset folder is empty or missing: " + assetFolder);
                return false;
            }
            new File(destPath).mkdirs();
            boolean result = true;
            for (String name : names) {
                String src = assetFolder + "/" + name;
                String dest = destPath + File.separator + name;
                // An entry that itself lists children is copied as a subfolder by recursion; an
                // entry with none is opened and copied as a file.
                String[] children = assets.list(src);
                if (children != null && children.length > 0) {
                    // &= keeps a false from any subfolder, while the loop still copies the
                    // remaining entries.
                    result &= copyAssetFolder(context, src, dest);
                } else {
                    // try-with-resources closes both streams even when a read or write throws;
                    // such an IOException skips the remaining names and returns false from the
                    // catch.
                    try (InputStream in = assets.open(src); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            return result;
        } catch (IOException e) {
            Log.e(TAG, "copyAssetFolder failed: " + assetFolder, e);
            return false;
        }
    }
}
