/*
 * Holds one Retrofit ApiService and exposes named wrappers that each return an unexecuted GET or
 * POST Call for a full URL. The method name only labels the request; the URL and, for POST, the
 * parameter map decide what the server does.
 */
package com.galvovex.product.newsdetail.net;

import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.RetrofitFactory;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 详情页的网络请求：返回未执行的 Call，由 ArticleRepository 入队，结果为原始文本。
 */
public class NewsDetailService2 {
    private static NewsDetailService2 instance;
    private final ApiService service;

    /**
     * Private, so the service is built once, through getInstance.
     */
    private NewsDetailService2() {
        service = RetrofitFactory.create(ApiService.class);
    }

    public static synchronized NewsDetailService2 getInstance() {
        if (instance == null) {
            instance = new NewsDetailService2();
        }
        return instance;
    }

    public Call<String> getData(String url) {
        return service.get(url);
    }

    /**
     * The map is passed to ApiService.post as it is; how it is encoded depends on that interface.
     */
    public Call<String> postEvent(String url, HashMap<String, String> params) {
        return service.post(url, params);
    }

    public Call<String> getDiscussCount(String url) {
        return service.get(url);
    }

    public Call<String> getFavorite(String url) {
        return service.get(url);
    }

    public Call<String> isAttention(String url, HashMap<String, String> params) {
        return service.post(url, params);
    }

    public Call<String> addMyAuthor(String url, HashMap<String, String> params) {
        return service.post(url, params);
    }

    public Call<String> cancelMyAuthor(String url, HashMap<String, String> params) {
        return service.post(url, params);
    }
}
