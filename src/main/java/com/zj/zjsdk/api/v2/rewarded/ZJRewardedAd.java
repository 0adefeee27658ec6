/*
 * An abstract rewarded ad that implements IBid. The loadAd overloads fill defaults (userKeyword
 * null, muted true, versionCode 0) and end in b.a(activity, callback). Inside that callback the
 * AdApi is resolved and rewardedAd is called, or onError(999992, message) when no AdApi is
 * available. After loading, listeners are set and show(activity) plays the ad.
 */
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.bid.IBid;
import com.zj.zjsdk.sdk.b.b;

import java.util.Map;

/**
 * 激励广告，用户通过观看广告视频来换取对应的激励。
 */
public abstract class ZJRewardedAd implements IBid {
    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity, String placementId, String userId, ZJRewardedAdLoadListener l) {
        // Passes a null userKeyword and muted true.
        loadAd(activity, placementId, userId, null, true, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity, String placementId, String userId, String userKeyword, boolean muted, ZJRewardedAdLoadListener l) {
        // versionCode defaults to 0.
        loadAd(activity, placementId, userId, userKeyword, muted, 0, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(final Activity activity,
                              String placementId,
                              String userId,
                              String userKeyword,
                              boolean muted,
                              int versionCode,
                              ZJRewardedAdLoadListener l) {
        // Loading is deferred until b.a invokes callback(), so nothing reaches the AdApi before
        // that happens.
        b.a(activity, new b.b_2() {
            @Override
            public void callback() {
                // The lookup happens at callback time, so the SDK state is read when b.a fires,
                // not when loadAd was called.
                AdApi api = com.zj.zjsdk.sdk.a.a.a().b();
                if (null != api)
                    api.rewardedAd(activity, placementId, userId, userKeyword, muted, versionCode, l);
                else l.onError(999992, "SDK\u521d\u59cb\u5316\u5f02\u5e38");
            }
        });
    }

    /**
     * 设置交互回调
     */
    public abstract void setAdInteractionListener(ZJRewardedAdInteractionListener l);

    /**
     * 设置验证回调
     */
    public abstract void setSSVListener(ZJRewardedAdSSVListener l);

    /**
     * 播放广告
     */
    public abstract void show(Activity activity);

    /**
     * 广告是否有效
     */
    public abstract boolean isValid();

    /**
     * 获取扩展信息
     */
    public abstract Map<String, Object> getExtraInfo();
}
