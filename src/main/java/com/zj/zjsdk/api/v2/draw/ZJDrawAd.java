/*
 * An abstract video-stream ad that implements IBid. A chain of static loadAd overloads fills in
 * defaults and ends in a lookup of the AdApi from a.a().b(). When that lookup returns null, the
 * listener's onError(999992, message) is called at once.
 */
package com.zj.zjsdk.api.v2.draw;

import android.app.Activity;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.bid.IBid;
import com.zj.zjsdk.sdk.a.a;

import java.util.Map;

/**
 * 视频流广告
 */
public abstract class ZJDrawAd implements IBid {
    /**
     * 加载广告
     */
    public static void loadAd(String placementId, ZJDrawAdLoadListener l) {
        // Requests one ad.
        loadAd(placementId, 1, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(String placementId, int amount, ZJDrawAdLoadListener l) {
        // pageId and expectedPrice both default to 0.
        loadAd(placementId, amount, 0, 0, l);
    }

    /**
     * 加载广告
     */
    public static void loadAd(String placementId, int amount, int pageId, int expectedPrice, ZJDrawAdLoadListener l) {
        // The AdApi is looked up on every call, not cached, so it reflects the SDK's current
        // state.
        AdApi api = a.a().b();
        if (null != api)
            api.drawAd(placementId, amount, pageId, expectedPrice, l);
        else l.onError(999992, "SDK\u521d\u59cb\u5316\u5f02\u5e38");
    }

    /**
     * 设置交互
     */
    public abstract void setInteractionListener(ZJDrawAdInteractionListener l);

    /**
     * 设置视频播放状态
     */
    public abstract void setVideoListener(ZJDrawAdVideoListener l);

    /**
     * 设置音量
     */
    public abstract void isVolumeOn(boolean on);

    /**
     * 渲染
     */
    public abstract void render(Activity activity);

    public abstract void onDestroy();

    public abstract boolean isValid();

    public abstract Map<String, Object> getExtraInfo();
}
