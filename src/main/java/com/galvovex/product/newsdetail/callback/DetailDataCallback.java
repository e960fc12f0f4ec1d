/*
 * Callback contract for a detail screen: loading, follow and unfollow submission starts, finish or
 * cancel, and user info as string maps when loaded or updated.
 */
package com.galvovex.product.newsdetail.callback;

import java.util.HashMap;

/**
 * 详细信息数据回调
 */
public interface DetailDataCallback {
    void onStateChanged(Boolean canLoadComment);

    void onLoadStart();//开始加载数据

    void onAddFollowStart();//开始提交关注

    void onCancelFollowStart();//开始提交取消关注

    void onLoadFinish();

    void onLoadCancel();//加载取消

    void onDataLoaded(HashMap<String, String> userinfo);

    void onDataUpdated(HashMap<String, String> userinfo);

}
