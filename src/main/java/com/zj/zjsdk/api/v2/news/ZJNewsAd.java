/*
 * An abstract news-feed ad. Its static loadAd resolves the AdApi directly, without the b.a step
 * that the interstitial and rewarded ads use, and reports onError(999992, message) when that is
 * null. A loaded ad is shown either as an Activity or as a Fragment, and its host forwards
 * onResume, onPause, onDestroy and back presses to it.
 */
package com.zj.zjsdk.api.v2.news;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.ZJRewardListener;

/**
 * 资讯信息流广告
 */
public abstract class ZJNewsAd {
    /**
     * 加载广告
     */
    public static void loadAd(String placementId, String userId, ZJNewsAdLoadListener l) {
        // userId is passed through unchanged, and may be null.
        AdApi api = com.zj.zjsdk.sdk.a.a.a().b();
        if (null != api)
            api.news(placementId, userId, l);
        else l.onError(999992, "SDK\u521d\u59cb\u5316\u5f02\u5e38");
    }

    /**
     * 设置交互
     */
    public abstract void setInteractionListener(ZJNewsAdInteractionListener l);

    /**
     * 验证回调
     */
    public abstract void setRewardListener(ZJRewardListener l);

    /**
     * 生命周期函数
     */
    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    /**
     * 作为Activity展示
     */
    public abstract void showAsActivity(Activity activity);

    /**
     * 作为Fragment展示
     */
    public final void showAsFragment(FragmentActivity fragmentActivity, int containerResID) {
        // A null FragmentManager is passed, so the implementation picks the manager.
        showAsFragment(fragmentActivity, containerResID, null);
    }

    /**
     * 作为Fragment展示
     */
    public abstract void showAsFragment(FragmentActivity fragmentActivity, int containerResID, FragmentManager fragmentManager);

    /**
     * 得到Fragment对象
     */
    public abstract Fragment getFragment(Activity activity);

    /**
     * 隐藏Fragment
     */
    public abstract void hideFragment();

    public abstract boolean onBackPressed();
}
