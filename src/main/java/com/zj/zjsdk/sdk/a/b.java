/*
 * The page behind ZjExtActivity: b() puts up a plain, empty content container and a(int) closes
 * the activity on the back key. The other callbacks have nothing to do for a plain page.
 */
package com.zj.zjsdk.sdk.a;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class b {
    private final Activity a_1;

    public b(Activity activity) {
        a_1 = activity;
    }

    public void b() {
        a_1.setContentView(new FrameLayout(a_1));
    }

    public boolean a(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            a_1.finish();
            return true;
        }
        return false;
    }

    public void a(Throwable th) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(Menu menu) {
    }

    public boolean a(MenuItem item) {
        return false;
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void g() {
    }

    public void h() {
    }
}
