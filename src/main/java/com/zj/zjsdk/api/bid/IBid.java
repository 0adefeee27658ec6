package com.zj.zjsdk.api.bid;

/**
 * 竞价广告
 */
public interface IBid {
}
