/*
 * Generic result contract with refresh and load-more pending flags, a success value, an error and
 * a failure message.
 */
package com.galvovex.product.newsdetail.callback;

public interface ResultCallback<T> {
    void setRefreshing(boolean pending);

    void setLoading(boolean pending);

    void onSuccess(T t);

    void onError3(boolean isRefresh, Throwable exception);

    void onFailMessage(String errorMsg);

}
