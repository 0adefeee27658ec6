/*
 * An abstract content ad. Its static loadAd gets an AdApi from a.a().b() and passes the request
 * on. When that returns null, the listener's onError(999992, message) is called at once on the
 * caller's thread. Loaded instances are shown into a container with showAd and removed with
 * hideAd.
 */
package com.zj.zjsdk.api.v2.contentad;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zj.zjsdk.api.AdApi;

/**
 * 内容广告
 */
public abstract class ZJContentAd {
    /**
     * 加载广告
     */
    public static void loadAd(String placementId, ZJContentAdLoadListener listener) {
        // Passes an ad count of 0.
        loadAd(placementId, 0, listener);
    }

    /**
     * 加载广告
     */
    public static void loadAd(String placementId, int adCount, ZJContentAdLoadListener listener) {
        // The listener must be non-null, because the failure path calls it directly.
        AdApi api = com.zj.zjsdk.sdk.a.a.a().b();
        if (null != api)
            api.contentAd(placementId, adCount, listener);
        else listener.onError(999992, "SDK\u521d\u59cb\u5316\u5f02\u5e38");
    }

    /**
     * 显示广告
     */
    public final void showAd(FragmentActivity fragmentActivity, int containerResID) {
        // Passes a null FragmentManager, leaving the choice of manager to the implementation.
        showAd(fragmentActivity, containerResID, null);
    }

    /**
     * 显示广告
     */
    public abstract void showAd(FragmentActivity fragmentActivity, int containerResID, FragmentManager fragmentManager);

    /**
     * 移除广告
     */
    public abstract void hideAd();

    /**
     * 生命周期函数
     */
    public abstract void onResume();


    public abstract Fragment getFragmentObject();

    public abstract boolean onBackPressed();

    /**
     * 设置交互回调
     */
    public abstract void setInteractionListener(ZJContentAdInteractionListener l);

    /**
     * 设置页面回调
     */
    public abstract void setPageListener(ZJContentAdPageListener l);

    /**
     * 设置视频回调
     */
    public abstract void setVideoListener(ZJContentAdVideoListener l);
}
