/*
 * Fetches article bodies, comment counts, read counts, favourite state and author-subscription
 * state from a server, and reports each result to a ResultCallback as the response body's string
 * form. One lazily created shared instance holds the CacheManager that the two detail loaders use:
 * a fresh body is written to the cache on success and read back when the request fails, or read up
 * front on a first load. Each request method builds a URL (or takes a map), gets a Call from
 * NewsDetailService2, enqueues it and returns it so the caller can cancel it. Failures reach
 * onFail with null in the detail loaders and with an empty string or the throwable's text
 * elsewhere.
 */
package com.galvovex.product.newsdetail.net;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.digital.callback.ResultCallback;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleRepository {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance rather than a half-built one.
     */
    private static volatile ArticleRepository instance;
    /**
     * Assigned once in the constructor and then read and written by the detail loaders and their
     * network callbacks.
     */
    public CacheManager cache;

    // 私有构造方法，防止其他类创建实例
    private ArticleRepository() {
        // Built from the application-wide context, not a caller's context, so every caller of this
        // singleton shares the same cache.
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    // 静态方法，提供全局访问点获取唯一实例
    public static ArticleRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (ArticleRepository.class) {
                if (instance == null) {
                    instance = new ArticleRepository();
                }
            }
        }
        return instance;
    }

    //加载新闻稿内容
    public Call loadNewsDetail(String address, int siteID, int id, ResultCallback callback) {
        // Both flags are false, so this always uses the getArticleContent URL and always goes to
        // the network; the cache is only used if the request fails.
        return loadNewsDetail(address, siteID, id, callback, false, false);
    }
    public Call loadQaDetail(String address, int siteID, int id, ResultCallback callback) {
        // Unlike the other request methods, the detail loaders call onStart before anything else.
        if (callback != null) callback.onStart();
        // The siteID argument only shapes the cache key. Example: address "A/" and id 42 give
        // "A/qaDetail?siteID=1&fileId=42".
        String articleDetailUrl = address + "qaDetail?siteID=1&fileId=" + id;
        // Same key format as loadNewsDetail, so for a given siteID and id both methods read and
        // write the same cache entry.
        String cacheKey = "news_detail_" + siteID + "_" + id + "_siteID_" + ReaderApplication.siteId;

        String cacheData = cache.getAsString(cacheKey);
        if (cacheData != null && !"".equals(cacheData)) {
            "null".equalsIgnoreCase(cacheData);
        }
        Call call = NewsDetailService2.getInstance().getData(articleDetailUrl);
        // enqueue runs the request asynchronously, so this method returns before either callback
        // fires.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {//从远端返回的有数据
                        // The fresh body replaces the cached copy that onFailure falls back on.
                        cache.put(cacheKey, response.body().toString(), 604800);//把远程数据存入本地
                        if (callback != null) callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail(null);
                    }
                } else {
                    if (callback != null) callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //加载失败，显示缓存数据
                String cacheData = cache.getAsString(cacheKey);
                if (callback != null && cacheData != null && cacheData.length() > 0) {
                    callback.onSuccess(cacheData);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
        return call;
    }

    /**
     * When isfirstLoading is true and a usable cache entry exists, the cached body goes to
     * onSuccess and null is returned with no request made, so callers must handle a null Call.
     * Otherwise a request is always made and its Call returned.
     */
    public Call loadNewsDetail(String address, int siteID, int id, ResultCallback callback, boolean isJournal, boolean isfirstLoading) {
        if (callback != null) callback.onStart();
        // The key holds both the siteID argument and the global ReaderApplication.siteId, so the
        // same article under two app sites is cached apart. Example: siteID 3, id 42, global site
        // 1 gives "news_detail_3_42_siteID_1".
        String cacheKey = "news_detail_" + siteID + "_" + id + "_siteID_" + ReaderApplication.siteId;
        String cacheData = cache.getAsString(cacheKey);
        // An empty entry, or the literal text "null" in any letter case, counts as no cache and
        // falls through to the network.
        if (cacheData != null && !"".equals(cacheData)) {
            if ("null".equalsIgnoreCase(cacheData)) {
            } else {//有数据显示本地
                // Without isfirstLoading a cache hit is ignored here and only used later as the
                // fallback in onFailure.
                if (callback != null && isfirstLoading) {
                    callback.onSuccess(cacheData);
                    return null;
                }
            }
        }

        // isJournal picks the paper endpoint, which takes only the id, over the content endpoint.
        String articleDetailUrl = isJournal ? buildPaperArticleUrl(address, id) : buildArticleContentUrl(address, siteID, id);

        Call call = NewsDetailService2.getInstance().getData(articleDetailUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {//从远端返回的有数据
                        // Stored under the same key read above, so the next first load or failed
                        // load can show this body.
                        cache.put(cacheKey, response.body().toString(), 604800);//把远程数据存入本地
                        if (callback != null) callback.onSuccess(response.body().toString());
                    } else {
                        // The detail loaders report failure with null, while the other request
                        // methods pass an empty string or the throwable's text.
                        if (callback != null) callback.onFail(null);
                    }
                } else {
                    if (callback != null) callback.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //加载失败，显示缓存数据
                String cacheData = cache.getAsString(cacheKey);
                if (callback != null && cacheData != null && cacheData.length() > 0) {
                    callback.onSuccess(cacheData);
                } else if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
        return call;
    }


    //获取报纸稿件详情
    private String buildPaperArticleUrl(String address, int id) {
        final String method = "getPaperArticle";
        String articleDetailUrl = address + method;
        StringBuffer stringBuffer = new StringBuffer();
        // Nothing is inserted between address and the method name, so address must carry its own
        // trailing separator. Example: address "A/" and id 7 give "A/getPaperArticle?id=7".
        stringBuffer.append(articleDetailUrl).append("?id=").append(id);
        String res = stringBuffer.toString();
        return res;
    }

    //获取内容接口
    public static String buildArticleContentUrl(String address, int siteID, int id) {
        final String method = "getArticleContent";
        String articleDetailUrl = address + method;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(articleDetailUrl).append("?articleId=").append(id);
        String res = stringBuffer.toString();
        return res;
    }

    /**
     * Wraps the JSON as a JavaScript assignment and writes the same bytes twice: once with datajs
     * and url_hashcode in the positions where the second call passes a folder path and a file
     * name, and once to a fixed articleJson.js in the local client template folder. Only the
     * second write's result is returned.
     */
    public boolean saveArticleTemplate(String jsonString, Context context, String url_hashcode, String datajs) {
        JSONObject newsdetail = null;
        String templateStr = null;
        try {
            // Parsing and calling toString re-serialises the input in compact form. If parsing
            // fails, templateStr stays null and the files get "var articleJson =null;".
            newsdetail = new JSONObject(jsonString);
            templateStr = newsdetail.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String articJson = "var articleJson =" + templateStr + ";";

        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        DateUtil.writeFile(context, datajs, url_hashcode,
                articJson.getBytes(), DateUtil.getWriteMode());
        return DateUtil.writeFile(context, "FounderReader" + File.separator + "localClientTemplate",
                "articleJson.js", articJson.getBytes(), DateUtil.getWriteMode());
    }


    //评论参数
    public Call postEvent(String userID, String id, ResultCallback callback) {
        // The URL comes from app resources, not from a caller-supplied address; the form fields
        // come from buildEventParams.
        Call call = NewsDetailService2.getInstance().postEvent(getEventUrl(), buildEventParams(userID, id));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    public String getEventUrl() {
        // Read from string resources on each call, with "event" appended directly, so the resource
        // value must end with its own separator.
        String baseDomain = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return baseDomain + "event";
    }

    /**
     * All values go in as strings. The site comes from the global ReaderApplication.siteId, not
     * from a parameter.
     */
    public HashMap buildEventParams(String userID, String id) {
        HashMap<String, String> map = new HashMap<>();
        // id is already a String; a null id is stored as the text "null".
        map.put("id", "" + id);
        // type and eventType are fixed here, so every event this class posts carries type "0" and
        // eventType "1".
        map.put("type", "0");
        map.put("eventType", "1");
        map.put("userID", userID);
        // Identifies the device alongside userID, which may differ per login.
        map.put("userOtherID", ReaderApplication.getInstance().deviceId);
        map.put("siteID", String.valueOf(ReaderApplication.siteId));
        return map;
    }

    //评论
    public Call loadDiscussCount(String address, int id, int source, ResultCallback callback) {
        int siteID = ReaderApplication.siteId;
        // The site comes from the global siteId, spelled "siteId" in this URL. Example: id 42,
        // site 1 and source 2 give address + "discussCount?id=42&type=0&siteId=1&source=2".
        String discussCountUrl = address + "discussCount?id=" + id + "&type=0&siteId=" + siteID + "&source=" + source;
        Call call = NewsDetailService2.getInstance().getDiscussCount(discussCountUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    /**
     * 收藏
     */

    public Call toggleFavorite(String newsIDUrl, String userID, int APPID, String columnID, int id, int type, ResultCallback callback) {
        StringBuilder urlCollect = new StringBuilder();
        // type 0 adds a favourite through "fav"; any other value cancels through "favCancel" with
        // an extra cancle=1. The columnID argument, not type, is what goes into the type query
        // parameter. Example: "A/", user "u", APPID 1, columnID "5", id 42 and type 0 give
        // "A/fav?userID=u&siteID=1&type=5&articleID=42".
        if (type == 0) {
            urlCollect.append(newsIDUrl);
            urlCollect.append("fav");
            urlCollect.append("?");
            urlCollect.append("userID=");
            urlCollect.append(userID);
            urlCollect.append("&");
            urlCollect.append("siteID=");
            urlCollect.append(APPID);
            urlCollect.append("&");
            urlCollect.append("type=");
            urlCollect.append(columnID);
            urlCollect.append("&");
            urlCollect.append("articleID=");
            urlCollect.append(id);
        } else {
            urlCollect.append(newsIDUrl);
            urlCollect.append("favCancel");
            urlCollect.append("?");
            urlCollect.append("userID=");
            urlCollect.append(userID);
            urlCollect.append("&");
            urlCollect.append("siteID=");
            urlCollect.append(APPID);
            urlCollect.append("&");
            urlCollect.append("type=");
            urlCollect.append(columnID);
            urlCollect.append("&");
            urlCollect.append("articleID=");
            urlCollect.append(id);
            urlCollect.append("&");
            urlCollect.append("cancle=");
            urlCollect.append(1);
        }
        Log.i("Collect", "url:" + urlCollect.toString());
        Call call = NewsDetailService2.getInstance().getFavorite(urlCollect.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // Only a body of exactly "true" updates the local collect state: collected
                        // when type was 0, not collected otherwise. The callback still gets the
                        // body whatever it says.
                        if ("true".equals(response.body().toString()))
                            CollectStateCache.getInstance().setCollected(id + "", type == 0);
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    //查询是否收藏
    public Call checkFavorite(String newsIDUrl, String userID, int id, int APPID, String columnIds, ResultCallback callback) {
        // The argument order differs from toggleFavorite, with id before APPID. Unlike
        // toggleFavorite, the result is only logged and passed on; it does not update the collect
        // state.
        StringBuilder urlIsCollect = new StringBuilder();
        urlIsCollect.append(newsIDUrl);
        urlIsCollect.append("hasFav");
        urlIsCollect.append("?");
        urlIsCollect.append("userID=");
        urlIsCollect.append(userID);
        urlIsCollect.append("&");
        urlIsCollect.append("articleID=");
        urlIsCollect.append(id);
        urlIsCollect.append("&");
        urlIsCollect.append("siteID=");
        urlIsCollect.append(APPID);
        urlIsCollect.append("&");
        urlIsCollect.append("type=");
        urlIsCollect.append(columnIds);
        Log.i("checkcollection", "url:" + urlIsCollect.toString());
        Call call = NewsDetailService2.getInstance().getFavorite(urlIsCollect.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        Log.i("checkcollection", "result:" + response.body().toString());
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    //判断是否关注
    public Call queryAttention(String newsIDUrl, HashMap<String, String> map, ResultCallback callback) {
        // The caller supplies every parameter in the map; only the endpoint name is appended to
        // newsIDUrl here.
        String result = newsIDUrl + "isAttention";
        Call call = NewsDetailService2.getInstance().isAttention(result, map);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    //添加订阅
    public Call queryMyAuthor(String newsIDUrl, HashMap<String, String> map, ResultCallback callback) {
        // Same pattern as queryAttention, with the "myAuthor" endpoint and the service's
        // addMyAuthor call.
        String result = newsIDUrl + "myAuthor";
        Call call = NewsDetailService2.getInstance().addMyAuthor(result, map);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    //取消订阅
    public Call cancelMyAuthor(String newsIDUrl, HashMap<String, String> map, ResultCallback callback) {
        // Counterpart of queryMyAuthor, with the "myAuthorCancel" endpoint and the service's
        // cancelMyAuthor call.
        String result = newsIDUrl + "myAuthorCancel";
        Call call = NewsDetailService2.getInstance().cancelMyAuthor(result, map);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

    //获取阅读量等计数
    public Call loadCounts(int id, int columnId, ResultCallback callback) {

        // The base comes from ReaderApplication.serverUrl, not from a caller-supplied address, and
        // columnId is sent as "source".
        String url = ReaderApplication.getInstance().serverUrl + "counts";
        // Example: id 42, columnId 3 and site 1 give serverUrl + "counts?id=42&source=3&siteID=1".
        String queryStr = "?id=" + id + "&source=" + columnId + "&siteID=" + ReaderApplication.getInstance().siteId;
        // Sent through the same getData call as the article detail, but the body is not cached
        // here, so a failed request yields onFail with no fallback.
        Call call = NewsDetailService2.getInstance().getData(url + queryStr);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {//从远端返回的有数据
                        if (callback != null) callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null) callback.onFail("");
                    }
                } else {
                    if (callback != null) callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) callback.onFail(t.toString());
            }
        });
        return call;
    }

}
