/*
 * Declares no methods; implementing it requires no method bodies at all.
 */
package com.zj.zjsdk.api.v2.news;

public interface ZJNewsAdInteractionListener {
}
