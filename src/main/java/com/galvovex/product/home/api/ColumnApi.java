/*
 * Lazily created singleton that passes a column-list address straight to NetworkClient's GET;
 * unlike HomeApi, it caches nothing.
 */
package com.galvovex.product.home.api;

import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import retrofit2.Call;

/**
 * Requests a column list (getColumns); the text answer goes to the callback.
 */
public class ColumnApi {
    private static ColumnApi instance;

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized ColumnApi getInstance() {
        if (instance == null) {
            instance = new ColumnApi();
        }
        return instance;
    }

    public Call<String> request(String url, ResultCallback<String> callback) {
        return NetworkClient.getInstance().getRequest(url, callback);
    }
}
