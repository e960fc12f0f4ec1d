/*
 * Every home-list request goes through get, which wraps the caller's callback so it can cache
 * first-page bodies and optionally hold back delivery. requestNewsListCached is the only method
 * that reads the cache; the others always go to the network. Module requests parse the body into
 * InsertModuleBean and copy its data onto the module the caller passed in.
 */
package com.galvovex.product.home.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.util.GsonUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * The home lists' requests. A column's first page is cached under "news_list_" + url + "_siteID_"
 * + site; a cached first page is handed out at once and the network answer then only refreshes the
 * cache, unless the caller asks for the network (pull to refresh).
 */
public class HomeApi {

    private static HomeApi instance;

    public static synchronized HomeApi getInstance() {
        if (instance == null) {
            instance = new HomeApi();
        }
        return instance;
    }

    /**
     * Includes the current siteId, so each site keeps its own cached first pages.
     */
    private static String cacheKey(String url) {
        return "news_list_" + url + "_siteID_" + ReaderApplication.siteId;
    }

    private static CacheManager cache() {
        return CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * GET url; a first page's body is cached. When deliver is false, the answer only refreshes the
     * cache.
     */
    private Call get(final String url, final boolean firstPage, final boolean deliver, final ResultCallback<String> callback) {
        return NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // onStart is forwarded even when deliver is false; the cached path avoids a second
                // start by passing a null callback.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Only non-null first-page bodies are cached, so later pages never overwrite the
                // first.
                if (firstPage && result != null) {
                    cache().put(cacheKey(url), result);
                }
                if (deliver && callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error) {
                if (deliver && callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public Call requestNewsList(boolean firstPage, String url, ResultCallback<String> callback) {
        return get(url, firstPage, true, callback);
    }

    public Call requestNewsListCached(boolean firstPage, String url, ResultCallback<String> callback, boolean useCache) {
        if (firstPage && useCache) {
            // An empty cached string counts as a miss and falls through to a normal request.
            String cached = cache().getAsString(cacheKey(url));
            if (cached != null && cached.length() > 0) {
                if (callback != null) {
                    // Delivered synchronously, before this method returns, so the caller sees the
                    // cached page at once.
                    callback.onStart();
                    callback.onSuccess(cached);
                }
                // Background refresh: its answer and any failure reach only the cache, so the
                // caller sees fresh data on its next cached request.
                return get(url, true, false, null);
            }
        }
        // With no usable cache, or when the network is asked for, the network answer is delivered
        // and, for a first page, cached.
        return get(url, firstPage, true, callback);
    }

    /**
     * 推荐栏目（214）：a form POST of the recommendation parameters.
     */
    public Call requestRecommend(boolean firstPage, String url, HashMap<String, String> params, ResultCallback<String> callback) {
        return NetworkClient.getInstance().postRequest(url, params, callback);
    }

    /**
     * Fetches the next page ahead, to learn whether there is one; nothing is cached.
     */
    public Call preloadNews(String url, ResultCallback<String> callback) {
        return get(url, false, true, callback);
    }

    /**
     * 插入模块：the answer is the module with its data ({type, list, linkIDs}), set on the module.
     */
    public Call requestInsertModule(String url, final InsertModuleBean module, final ResultCallback<InsertModuleBean> callback) {
        // callback is called without a null check, so it must be given.
        return get(url, false, true, new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                InsertModuleBean answer = GsonUtil.fromJson(result, InsertModuleBean.class);
                if (answer != null && answer.data != null) {
                    // The passed module itself is updated and returned, so any list already
                    // holding it sees the data.
                    module.data = answer.data;
                    callback.onSuccess(module);
                } else {
                    // A body that cannot be parsed, or one without data, is reported as a failure
                    // carrying the raw body.
                    callback.onFail(result);
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    public Call requestLiveNotices(String url, ResultCallback<String> callback) {
        return get(url, false, true, callback);
    }
}
