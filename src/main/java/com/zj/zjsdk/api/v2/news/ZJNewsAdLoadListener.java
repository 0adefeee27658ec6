/*
 * Told of a failed news-ad request through onError's code and message.
 */
package com.zj.zjsdk.api.v2.news;

public interface ZJNewsAdLoadListener {
    void onError(int code, String msg);
}
