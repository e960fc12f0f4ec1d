/*
 * Contract for a screen that shows a pending state, shows an error message and retries.
 */
package com.galvovex.product.newsdetail.callback;

public interface DetailLoadListener {
    /**设置加载状态*/
    void setLoadingState(boolean pending);

    /**显示错误信息*/
    void showError(String errorMsg);

    /**重试*/
    void onRetry();

}
