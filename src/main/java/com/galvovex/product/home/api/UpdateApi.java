/*
 * Singleton over a plain NetworkClient GET: the caller supplies the full update-check address and
 * gets the text answer back, uncached.
 */
package com.galvovex.product.home.api;

import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import retrofit2.Call;

/**
 * Asks the server (MobileApp) whether a newer version of the app is out.
 */
public class UpdateApi {
    private static UpdateApi instance;

    /**
     * Created on first use; synchronized so only one instance is made.
     */
    public static synchronized UpdateApi getInstance() {
        if (instance == null) {
            instance = new UpdateApi();
        }
        return instance;
    }

    public Call<String> request(String url, ResultCallback<String> callback) {
        return NetworkClient.getInstance().getRequest(url, callback);
    }
}
