/*
 * The ad core's requests, one for each ad kind; each answers through the listener it is given.
 */
package com.zj.zjsdk.api;

import android.app.Activity;

import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

/**
 * AdCore, the implementation the SDK's core holder creates, answers every one of these calls by
 * invoking the given listener's onError before returning, with the placementId in the message.
 */
public interface AdApi {
    void contentAd(String placementId, int adCount, ZJContentAdLoadListener l);

    void drawAd(String placementId, int amount, int pageId, int expectedPrice, ZJDrawAdLoadListener l);

    /**
     * Only interstitialAd and rewardedAd take an Activity; the other kinds need none.
     */
    void interstitialAd(Activity activity, String placementId, String userId, boolean muted, int maxDuration, ZJInterstitialAdLoadListener l);

    void news(String placementId, String userId, ZJNewsAdLoadListener l);

    void rewardedAd(Activity activity, String placementId, String userId, String userKeyword, boolean muted, int versionCode, ZJRewardedAdLoadListener l);
}
