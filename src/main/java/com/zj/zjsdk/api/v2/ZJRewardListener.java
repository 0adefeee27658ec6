package com.zj.zjsdk.api.v2;

/**
 * 验证回调
 */
public interface ZJRewardListener {
}
