/*
 * A lazily made singleton that sends form POSTs through NetworkClient and passes the reply to the
 * callback.
 */
package com.galvovex.product.home.request;

import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Form POSTs of the home screens (topicSub, topicSubCancel); the text reply goes to the callback.
 */
public class HomeRequestService {
    private static HomeRequestService instance;

    /**
     * Synchronized, so two threads asking first still share one instance.
     */
    public static synchronized HomeRequestService getInstance() {
        if (instance == null) {
            instance = new HomeRequestService();
        }
        return instance;
    }

    /**
     * Returns the Call so the caller can cancel the request.
     */
    public Call<String> sendRequest(String url, HashMap<String, String> params, ResultCallback<String> callback) {
        return NetworkClient.getInstance().postRequest(url, params, callback);
    }
}
