/*
 * An AppCompat activity that hands its lifecycle, menu, key, activity-result and permission
 * callbacks to a b instance, and sets the content view's top padding from the status bar inset.
 * onCreate reads the "TC" and "TD" boolean extras, builds impl, calls impl.b(), then calls
 * setupInsets. Any Throwable in that sequence is logged, passed to impl.a(Throwable) when impl
 * exists, and the activity finishes. Every other override checks impl for null, because impl stays
 * null before onCreate and whenever the b constructor throws.
 */
package com.zj.zjsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.sdk.a.b;

import java.lang.reflect.Field;

public class ZjExtActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate. It remains null if the constructor throws, so each callback
     * guards it.
     */
    private b impl;
    /**
     * Comes from the "TC" boolean extra, and is false when the extra is absent or reading it
     * fails.
     */
    private boolean flagTc = false;

    /**
     * Top padding follows the status bar inset only when flagTd (the "TD" extra) is true and the
     * window counts as fullscreen or translucent. Otherwise the listener is removed and top
     * padding is reset to 0. Runs after impl.b(), so it sees the window state left by that call.
     */
    private void setupInsets(boolean flagTd) {
        View content = findViewById(android.R.id.content);
        // For example, flagTd true with FLAG_TRANSLUCENT_STATUS set on a pre-R device gives
        // padStatusBar true. flagTd false gives padStatusBar false whatever the window is.
        boolean padStatusBar = isFullscreenOrTranslucent(getWindow()) && flagTd;

        if (content != null) {
            // Turned off so the view does not also apply insets itself on top of the padding set
            // here.
            content.setFitsSystemWindows(false);

            if (padStatusBar) {
                content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        int statusTop;
                        // API 30 and above read the typed system bar insets. Older releases fall
                        // back to getSystemWindowInsetTop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            statusTop = insets.getInsets(WindowInsets.Type.systemBars()).top;
                        } else {
                            // 兼容 Android 11 以下
                            statusTop = insets.getSystemWindowInsetTop();
                        }

                        // Only the top edge changes. A 72 px status bar sets top padding to 72 and
                        // keeps the other three paddings.
                        v.setPadding(
                                v.getPaddingLeft(),
                                statusTop,
                                v.getPaddingRight(),
                                v.getPaddingBottom()
                        );

                        // The insets are consumed, so they are not dispatched further to child
                        // views.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            return WindowInsets.CONSUMED;
                        } else {
                            return insets.consumeSystemWindowInsets();
                        }
                    }
                });
            } else {
                content.setOnApplyWindowInsetsListener(null);
                // 清除可能存在的顶部 padding
                content.setPadding(
                        content.getPaddingLeft(),
                        0,
                        content.getPaddingRight(),
                        content.getPaddingBottom()
                );
            }
        }

        // On API 23 and above the light-status-bar flag is ORed into the existing flags, whether
        // or not padStatusBar is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // impl sees the result before the superclass forwards it to fragments.
        if (null != impl) {
            impl.a(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Applies only on API 26 exactly. Reflection sets this activity's ActivityInfo orientation
        // to unspecified before super.onCreate runs, and any reflective failure is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Android 8.0 上将屏幕方向重置为未指定
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) field.get(this);
                if (activityInfo != null) {
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    field.setAccessible(false);
                }
            } catch (Exception e) {
            }
        }
        super.onCreate(savedInstanceState);

        // Defaults to false. A Throwable while reading extras leaves both this and flagTc false.
        boolean flagTd = false;
        try {
            Intent i = ZjExtActivity.this.getIntent();
            if (null != i) {
                flagTc = i.getBooleanExtra("TC", false);
                flagTd = i.getBooleanExtra("TD", false);
            }
        } catch (Throwable th) {
        }

        // The order matters: setupInsets runs only if the constructor and impl.b() both return
        // normally.
        try {
            impl = new b(ZjExtActivity.this);
            impl.b();
            setupInsets(flagTd);
        } catch (Throwable th) {
            Log.e(ZjSdk.a_4, Log.getStackTraceString(th));
            // impl is null here when the constructor itself threw.
            if (null != impl) {
                try {
                    impl.a(th);
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
            ZjExtActivity.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // impl can change the menu, but the return value comes from the superclass.
        if (null != impl) {
            impl.a(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // impl is released before the superclass tears down the activity.
        if (null != impl) {
            impl.c();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called. The result is impl.a(keyCode), or false when impl is
        // null.
        return null != impl && impl.a(keyCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass is not consulted, so with a null impl no item is reported as handled.
        return null != impl && impl.a(item);
    }

    @Override
    protected void onPause() {
        if (null != impl) {
            impl.d();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other callbacks, the superclass runs only when impl is null.
        if (null != impl) {
            impl.a(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        // As in the other lifecycle methods, impl is notified before the superclass.
        if (null != impl) {
            impl.e();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (null != impl) {
            impl.f();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (null != impl) {
            impl.g();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != impl) {
            impl.h();
        }
        super.onStop();
    }

    /**
     * On API 30 and above, returns true unless the appearance equals exactly
     * APPEARANCE_LIGHT_STATUS_BARS; for example, appearance 0 gives true. It returns false when no
     * controller exists. Below API 30, returns true if the layout-fullscreen or translucent-status
     * flag is set.
     */
    private boolean isFullscreenOrTranslucent(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
            if (controller != null) {
                int appearance = controller.getSystemBarsAppearance();
                // 系统栏外观不等于浅色状态栏时视为沉浸式
                return appearance != WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            }
        } else {
            int vis = window.getDecorView().getSystemUiVisibility();
            boolean fullscreenFlag = (vis & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;

            boolean translucentStatusFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;

            return fullscreenFlag || translucentStatusFlag;
        }
        return false;
    }

}
