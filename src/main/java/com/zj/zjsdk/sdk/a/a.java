/*
 * The SDK's core holder: a() gives the one instance, which makes the ad core on its first call;
 * b() returns that core as the AdApi, or null when it could not be made.
 */
package com.zj.zjsdk.sdk.a;

import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.core.AdCore;

public class a {
    private static volatile a a_1;

    private AdApi a_2;

    private a() {
        try {
            a_2 = new AdCore();
        } catch (Throwable th) {
            Log.e(ZjSdk.a_4, Log.getStackTraceString(th));
        }
    }

    public static a a() {
        if (a_1 == null) {
            synchronized (a.class) {
                if (a_1 == null) {
                    a_1 = new a();
                }
            }
        }
        return a_1;
    }

    public AdApi b() {
        return a_2;
    }
}
