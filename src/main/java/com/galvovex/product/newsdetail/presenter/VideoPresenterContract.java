/*
 * Declares one loadData call that a video detail presenter must implement.
 */
package com.galvovex.product.newsdetail.presenter;

/**
 * 视频详情 Presenter
 */
public interface VideoPresenterContract {
    void loadData();
}
