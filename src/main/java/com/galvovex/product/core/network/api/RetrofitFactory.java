/*
 * Lazily builds one shared Retrofit on the first create call and hands out service proxies from
 * it. The OkHttp client behind it has a 15-second connect timeout, a 30-second read timeout, and a
 * dispatcher limited to one request per host.
 */
package com.galvovex.product.core.network.api;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services on the app's server address (R.string.app_global_address); bodies come
 * back as text (scalars) or, for other types, through Gson.
 */
public class RetrofitFactory {

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        // Built once under the class lock, so concurrent first calls still share a single Retrofit
        // and client.
        if (retrofit == null) {
            // one request at a time to a host, as on one connection: answers come back in the
            // order they were asked (a column's list before its sub-columns)
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequestsPerHost(1);
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(dispatcher)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The base URL has to end with a slash for Retrofit to accept it. Converter order
            // matters: scalars comes first and handles String and primitive bodies, so
            // Call<String> gets the raw text, and Gson takes every other type.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ReaderApplication.getInstance().getString(R.string.app_global_address))
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
