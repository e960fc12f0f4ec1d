/*
 * Passes a full URL unchanged to the shared NetworkClient as a GET and returns its Call, so
 * callers can cancel the request. Results reach the callback as text.
 */
package com.galvovex.product.newsdetail.net;

import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import retrofit2.Call;

/**
 * GET 请求，结果以文本交给回调。
 */
public class RequestManager {
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public Call<String> request(String url, ResultCallback<String> callback) {
        return NetworkClient.getInstance().getRequest(url, callback);
    }
}
