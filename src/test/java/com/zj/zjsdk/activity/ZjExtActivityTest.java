/*
 * Robolectric tests for ZjExtActivity, which is started with a boolean TD extra. They check that
 * the page sets a FrameLayout as the content view's first child, and that back is consumed and
 * finishes the activity while volume-up is passed on. They also check that a system-bar inset pads
 * the content's top only when TD is true. topPaddingAfterStatusBar dispatches a 72-pixel top
 * system-bar inset to the content view and reads back its top padding.
 */
package com.zj.zjsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Insets;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZjExtActivityTest {
    private static ZjExtActivity start(boolean td) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZjExtActivity.class).putExtra("TD", td);
        // setup() drives the activity through create, start and resume, so its content exists when
        // the test reads it.
        return Robolectric.buildActivity(ZjExtActivity.class, i).setup().get();
    }

    private static int topPaddingAfterStatusBar(ZjExtActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        content.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 72, 0, 0)).build());
        return content.getPaddingTop();
    }

    @Test
    public void startsPageAndBackKeyFinishes() {
        ZjExtActivity activity = start(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void padsContentByStatusBarOnlyWithTd() {
        assertEquals(72, topPaddingAfterStatusBar(start(true)));
        assertEquals(0, topPaddingAfterStatusBar(start(false)));
    }
}
