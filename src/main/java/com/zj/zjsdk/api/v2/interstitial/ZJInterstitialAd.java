/*
 * An abstract interstitial ad that implements IBid. The loadAd overloads fill defaults (muted
 * true, userId null, maxDuration 0) and end in b.a(activity, callback). The AdApi lookup and the
 * error callback happen only when that callback runs, so their timing depends on b.a. A null AdApi
 * reports onError(999992, message) to the listener.
 */
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.bid.IBid;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.sdk.b.b;

import java.util.Map;

/**
 * 插屏广告
 */
public abstract class ZJInterstitialAd implements IBid {
    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity, String placementId, ZJInterstitialAdLoadListener l) {
        // Defaults to muted.
        loadAd(activity, placementId, true, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity, String placementId, boolean muted, ZJInterstitialAdLoadListener l) {
        // Passes a null userId.
        loadAd(activity, placementId, null, muted, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity, String placementId, String userId, boolean muted, ZJInterstitialAdLoadListener l) {
        // maxDuration defaults to 0.
        loadAd(activity, placementId, userId, muted, 0, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity, String placementId, String userId, boolean muted, int maxDuration, ZJInterstitialAdLoadListener l) {
        // The parameters are captured by the anonymous callback, so they must stay effectively
        // final.
        b.a(activity, new b.b_2() {
            @Override
            public void callback() {
                // The AdApi is resolved inside the callback rather than up front.
                AdApi api = com.zj.zjsdk.sdk.a.a.a().b();
                if (null != api)
                    api.interstitialAd(activity, placementId, userId, muted, maxDuration, l);
                else l.onError(999992, "SDK\u521d\u59cb\u5316\u5f02\u5e38");
            }
        });
    }

    /**
     * 交互回调
     */
    public abstract void setAdInteractionListener(ZJInterstitialAdInteractionListener l);

    /**
     * 验证回调
     */
    public abstract void setRewardListener(ZJRewardListener l);

    /**
     * 展示广告
     */
    public abstract void show(Activity activity);

    /**
     * 广告是否有效
     */
    public abstract boolean isValid();

    /**
     * 获取扩展字段
     */
    public abstract Map<String, Object> getExtraInfo();
}
