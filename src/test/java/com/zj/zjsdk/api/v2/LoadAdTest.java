/*
 * Robolectric tests that each ad kind's static loadAd answers its listener through onError, with
 * AdCore.NO_AD and a message naming the kind and the placement id. Answer implements all five load
 * listeners and keeps the last message along with the thread it arrived on. The interstitial test
 * calls loadAd from another thread and expects the answer to be posted to the main looper,
 * arriving on the main thread only once that looper runs.
 */
package com.zj.zjsdk.api.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.news.ZJNewsAd;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.core.AdCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadAdTest {
    static class Answer implements ZJContentAdLoadListener, ZJDrawAdLoadListener, ZJInterstitialAdLoadListener,
            ZJNewsAdLoadListener, ZJRewardedAdLoadListener {
        String msg;
        Thread thread;

        @Override
        public void onError(int code, String msg) {
            // The code is checked inside the callback, on whatever thread delivers it.
            assertEquals(AdCore.NO_AD, code);
            this.msg = msg;
            this.thread = Thread.currentThread();
        }

        void assertFrom(String kind, String placementId) {
            // The trailing space keeps id "c-1" from passing on a message about "c-10".
            assertTrue(msg, msg.contains("no " + kind + " ad for placement " + placementId + " "));
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void contentAd() {
        Answer a = new Answer();
        ZJContentAd.loadAd("c-1", a);
        a.assertFrom("content", "c-1");
    }

    @Test
    public void drawAd() {
        Answer a = new Answer();
        ZJDrawAd.loadAd("d-1", a);
        a.assertFrom("draw", "d-1");
    }

    @Test
    public void newsAd() {
        Answer a = new Answer();
        ZJNewsAd.loadAd("n-1", "user", a);
        a.assertFrom("news", "n-1");
    }

    @Test
    public void interstitialAdLoadsOnMainThread() throws Exception {
        Answer a = new Answer();
        Thread caller = new Thread(() -> ZJInterstitialAd.loadAd(activity, "i-1", a));
        caller.start();
        caller.join();
        // Still null after join: the answer was posted, not delivered during loadAd.
        assertNull(a.msg);
        // idle() runs the tasks queued on the main looper, which delivers the answer.
        shadowOf(Looper.getMainLooper()).idle();
        a.assertFrom("interstitial", "i-1");
        // onError ran on the main looper's thread, not on the caller's.
        assertSame(Looper.getMainLooper().getThread(), a.thread);
    }

    @Test
    public void rewardedAd() {
        Answer a = new Answer();
        ZJRewardedAd.loadAd(activity, "r-1", "user", a);
        a.assertFrom("rewarded", "r-1");
    }
}
