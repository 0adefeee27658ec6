/*
 * Told of a failed interstitial request through onError's code and message.
 */
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    void onError(int code, String msg);
}
