/*
 * Stand-in for the ad network's core, which is not rebuilt here: it serves no ads. Every request
 * is answered through the listener's onError with NO_AD and a message naming the ad kind and the
 * placement id it received.
 */
package com.zj.zjsdk.core;

import android.app.Activity;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

public class AdCore implements AdApi {
    public static final int NO_AD = 204;

    private static String noAd(String kind, String placementId) {
        return "no " + kind + " ad for placement " + placementId + " (stand-in ad core)";
    }

    @Override
    public void contentAd(String placementId, int adCount, ZJContentAdLoadListener l) {
        l.onError(NO_AD, noAd("content", placementId));
    }

    @Override
    public void drawAd(String placementId, int amount, int pageId, int expectedPrice, ZJDrawAdLoadListener l) {
        l.onError(NO_AD, noAd("draw", placementId));
    }

    @Override
    public void interstitialAd(Activity activity, String placementId, String userId, boolean muted, int maxDuration, ZJInterstitialAdLoadListener l) {
        l.onError(NO_AD, noAd("interstitial", placementId));
    }

    @Override
    public void news(String placementId, String userId, ZJNewsAdLoadListener l) {
        l.onError(NO_AD, noAd("news", placementId));
    }

    @Override
    public void rewardedAd(Activity activity, String placementId, String userId, String userKeyword, boolean muted, int versionCode, ZJRewardedAdLoadListener l) {
        l.onError(NO_AD, noAd("rewarded", placementId));
    }
}
