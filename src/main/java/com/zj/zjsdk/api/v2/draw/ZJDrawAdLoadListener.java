/*
 * Told of a failed draw-ad request through onError's code and message.
 */
package com.zj.zjsdk.api.v2.draw;

public interface ZJDrawAdLoadListener {
    void onError(int code, String msg);
}
