/*
 * Retrofit service interface. Each method takes a full URL through @Url, which replaces the base
 * URL, and returns a Call that the caller still has to enqueue or execute.
 */
package com.galvovex.product.core.network.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The plain HTTP calls of the app, each to a full URL: GET as text, a file download, a form POST
 * and a multipart POST.
 */
public interface ApiService {

    @GET
    Call<String> get(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @FieldMap Map<String, String> fields);

    @POST
    Call<String> upload(@Url String url, @Body RequestBody body);
}
