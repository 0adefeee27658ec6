/*
 * The SDK's entry class; a_4 is the tag of its log lines.
 */
package com.zj.zjsdk;

public class ZjSdk {
    public static final String a_4 = "ZjSdk";
}
