/*
 * a(activity, callback) runs the callback on the activity's main thread: at once when called
 * there, otherwise posted to it.
 */
package com.zj.zjsdk.sdk.b;

import android.app.Activity;

public class b {
    public interface b_2 {
        void callback();
    }

    public static void a(Activity activity, b_2 callback) {
        activity.runOnUiThread(callback::callback);
    }
}
