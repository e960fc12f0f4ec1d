/*
 * Loads member-centre lists and posts member forms over HTTP through MemberApiFactory, enqueuing
 * each Retrofit call asynchronously. Each method builds a URL or path with the factory and
 * enqueues it. When the response arrives, the string body is parsed with Gson or a bean helper and
 * the result goes to a ResultCallback through onSuccess or onFail. loadComments and loadQuestions
 * also call onStart first and store the raw body in the shared CacheManager, under a key made from
 * the user id and ReaderApplication.siteId. One lazily created instance is shared through
 * getInstance.
 */
package com.galvovex.product.memberCenter.service;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.MyCollection;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.memberCenter.beans.SysMsgResponse;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.StringUtils2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberCenterService {

    /**
     * Log tag for the messages written by postForm.
     */
    private String TAG="MemberCenterService";

    private MemberCenterService() {
    }

    /**
     * volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private volatile static MemberCenterService instance;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     */
    public static MemberCenterService getInstance() {
        if (instance == null) {
            synchronized (DigitalApiClient.class) {
                if (instance == null) {
                    instance = new MemberCenterService();
                }
            }
        }
        return instance;
    }

    /**
     * Initialised when the singleton is constructed, so ReaderApplication.applicationContext is
     * read once, at the first getInstance call.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.applicationContext);


    /**
     * Calls onStart, then GETs the user's comments and passes the parsed ListEntity list to
     * onSuccess; the returned Call is the one enqueued, so the caller can cancel it. For uid 42
     * and site id 3 the cache key is "my_comment42_siteID_3".
     */
    public Call loadComments(int uid, String account, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        String cacheKey = "my_comment" + uid + "_siteID_" + ReaderApplication.siteId;
        String cacheMyComment = cache.getAsString(cacheKey);
        if (cacheMyComment != null && !"null".equalsIgnoreCase(cacheMyComment)) {
            cacheMyComment.length();
        }

        Call<String> call = MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getMyCommentUrl(uid, account));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP error or a missing response reports onFail(null) and leaves the cache
                // untouched.
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                    return;
                }

                // An empty body returns without calling onSuccess or onFail, so a caller that
                // reacted to onStart receives no completion call.
                if (response.body() == null || response.body().toString().equals("")) {
                    return;
                }

                // If parsing throws, mList stays null, yet the raw body is still cached and
                // onSuccess receives null.
                ArrayList<MyComment.ListEntity> mList = null;
                try {
                    MyComment myComment = com.galvovex.product.memberCenter.beans.MyComment.objectFromData(response.body());
                    mList = (ArrayList<MyComment.ListEntity>) myComment.getList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //存缓存
                cache.put(cacheKey, response.body().toString());

                //提交回调
                if (callback != null) {
                    callback.onSuccess(mList);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }

        });

        return call;

    }


    /**
     * Passes the raw body string, unparsed, to onSuccess. onFail receives the error body or the
     * Throwable's text. The siteId parameter goes only into the URL; the cache key uses
     * ReaderApplication.siteId.
     */
    @Deprecated
    public Call loadQuestions(int id, String type, int siteId, final ResultCallback callback, String url) {

        if (callback != null) {
            callback.onStart();
        }

        String cacheKey = "my_question" + id + "_siteID_" + ReaderApplication.siteId;
        String cacheMyComment = cache.getAsString(cacheKey);
        if (cacheMyComment != null && !"null".equalsIgnoreCase(cacheMyComment)) {
            cacheMyComment.length();
        }

        Call call = MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getMyQuestionUrl(id, url, type, siteId));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail((String) response.body());
                    }
                    return;
                }

                if (response.body() == null || response.body().toString().equals("")) {
                    return;
                }

                //存缓存
                cache.put(cacheKey, response.body().toString());

                //提交回调
                if (callback != null) {
                    callback.onSuccess(response.body().toString());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * POSTs params to path with the given type. Success needs both an HTTP success and
     * ResultBean.isSuccess() on the parsed body; onSuccess then receives the raw body string.
     */
    public void postForm(String path, LinkedHashMap<String, String> params, final ResultCallback callback, String type) {
        if (callback != null) {
            callback.onStart();
        }

        Call call = MemberApiFactory.getInstance().doPost(path, params,type);
        Log.d(TAG, "调用接口：" + path);


        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail((String) response.body());
                        Log.d(TAG,"失败！response=null");
                    }
                    return;
                }

                // An empty body ends here without calling the callback, after onStart has already
                // been reported.
                if (response.body() == null || response.body().toString().equals("")) {
                    return;
                }

                Gson gson = new Gson();
                // Non-JSON content is reported through onFail.
                ResultBean result;
                try {
                    result = gson.fromJson(response.body().toString(), ResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(null);
                    }
                    return;
                }

                //提交回调
                if (callback != null) {

                    // A successful HTTP response can still fail at this point: the body's own
                    // result flag decides, and the caller receives the server's error field
                    // through onFail.
                    if(result.isSuccess()){
                        callback.onSuccess(response.body().toString());
                        Log.d(TAG,"成功！result.isSuccess()，response："+ response.body().toString());
                        Log.d(TAG,"成功！result.isSuccess()，result.code："+ result.code);
                    }else{
                        Log.d(TAG,"失败！result.isSuccess()"+ response.body().toString());
                        Log.d(TAG,"失败！result.isSuccess()，result.code："+ result.code);
                        callback.onFail(result.error);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail(t.toString());
                    Log.d(TAG,"失败！onFailure"+ t.toString());
                }
            }
        });

    }



    /**
     * Unlike loadComments, this does not call onStart and uses callback without a null check, so a
     * callback must be passed.
     */
    public void loadSysMessages(int uid, final ResultCallback callback) {

        MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getSysMsgUrl(uid)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response == null || !response.isSuccess()) {
                    callback.onFail(null);
                    return;
                }

                Log.e("===", "return:" + response.body().toString());

                String result = response.body();

                // The literal text "null", in any letter case, is treated the same as an empty
                // body.
                if (StringUtils2.isEmpty(result) || "null".equalsIgnoreCase(result)) {
                    callback.onFail(null);
                    return;
                }

                Gson gson = new Gson();
                SysMsgResponse s;
                try {
                    s = gson.fromJson(result, SysMsgResponse.class);
                } catch (Exception e) {
                    callback.onFail(null);
                    return;
                }
                // Only the message list inside the parsed response reaches the caller.
                callback.onSuccess(s.list);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });

    }


    /**
     * Here a parse exception and a null result both report onSuccess(null) rather than onFail, so
     * a caller must treat a null list as "nothing loaded".
     */
    public void loadFocusList(int uid, String mobile, final ResultCallback callback) {

        MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getFocusUrl(uid, mobile)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response == null || !response.isSuccess()) {
                    callback.onFail(null);
                    return;
                }

                try {
                    ArrayList<FocusData> list = GsonUtil.jsonToFocusDatas(response.body());
                    if (list != null) {
                        callback.onSuccess(list);
                    } else {
                        callback.onSuccess(null);
                    }
                } catch (Exception ex) {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });

    }


    /**
     * The body is passed through StringUtils2.normalize before parsing. A parse exception reports
     * onFail(null), while a null parse result reports onSuccess(null).
     */
    public void loadCollections(int uid, String mobile, final ResultCallback callback) {
        MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getCollectionUrl(uid, mobile)).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || !response.isSuccess()) {
                    callback.onFail(null);
                    return;
                }

                String responseBody = response.body().toString();
                Log.i("===", "return:" + responseBody);

                String stringFixed = StringUtils2.normalize(responseBody);

                MyCollection.CollectionResponse res;
                try {
                    res = GsonUtil.fromJson(stringFixed, MyCollection.CollectionResponse.class);
                } catch (Exception e) {
                    callback.onFail(null);
                    return;
                }

                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });
    }


    /**
     * Same flow as loadCollections without the normalize step: HTTP error or parse exception goes
     * to onFail(null), a null result to onSuccess(null), otherwise the activity list.
     */
    public void loadActivities(int uid, String account, final ResultCallback callback) {
        MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getActivityUrl(uid, account)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response == null || !response.isSuccess()) {
                    callback.onFail(null);
                    return;
                }

                Log.e("===", "return:" + response.body().toString());

                ActivityBean.ActivityResponse res;
                try {
                    res = GsonUtil.fromJson(response.body(), ActivityBean.ActivityResponse.class);
                } catch (Exception e) {
                    callback.onFail(null);
                    return;
                }

                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });
    }


    /**
     * Follows the same pattern as loadActivities, using the ask-gov URL built from uid and type
     * and returning the parsed list.
     */
    public void loadAskGov(int uid, String type, final ResultCallback callback) {
        MemberApiFactory.getInstance().doGet(MemberApiFactory.getInstance().getAskGovUrl(uid, type)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response == null || !response.isSuccess()) {
                    callback.onFail(null);
                    return;
                }

                AskGovBean.AskGovResponse res;
                try {
                    res = GsonUtil.fromJson(response.body(), AskGovBean.AskGovResponse.class);
                } catch (Exception e) {
                    callback.onFail(null);
                    return;
                }

                if (res != null) {
                    callback.onSuccess(res.list);
                } else {
                    callback.onSuccess(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFail(null);
            }
        });
    }



    /**
     * Parses the body exactly like loadComments, but the URL comes from getCommentListUrl with a
     * type. It does not call onStart, does not write the cache and does not return the Call.
     */
    public void loadCommentsByUrl(int uid, String type, final ResultCallback callback) {


        String url = MemberApiFactory.getInstance().getCommentListUrl(uid, type);

        MemberApiFactory.getInstance().doGet(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response == null || !response.isSuccess()) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                    return;
                }

                if (response.body() == null || response.body().toString().equals("")) {
                    return;
                }

                ArrayList<MyComment.ListEntity> mList = null;
                try {
                    MyComment myComment = com.galvovex.product.memberCenter.beans.MyComment.objectFromData(response.body());
                    mList = (ArrayList<MyComment.ListEntity>) myComment.getList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //提交回调
                if (callback != null) {
                    callback.onSuccess(mList);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike the null-checked calls in onResponse, this one needs a non-null callback.
                callback.onFail(null);
            }
        });
    }
}
