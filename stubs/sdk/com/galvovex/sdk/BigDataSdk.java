// Stand-in for the maker's com.galvovex.sdk analytics library (not served); written from the
// app's calls, only the members the app uses. It sends nothing: events are dropped and the
// recommendation and keyword queries answer empty.
package com.galvovex.sdk;

import android.content.Context;

public class BigDataSdk {

    public static Context context;
    public static String appId;
    public static String siteId;
    public static String serverUrl;

    public void register(String userId, String version, String versionName) {
    }

    public void close(String userId) {
    }

    public void submitReturn(String userId, String columnId, String articleId, String extra) {
    }

    public void submitArticleClick(String userId, String columnId, String articleId, String recId, String bid, String extra) {
    }

    public void submitArticleView(String userId, String columnId, String articleId, String extra) {
    }

    public void submitArticleComment(String userId, String columnId, String articleId, String extra) {
    }

    public void submitArticleShare(String userId, String columnId, String articleId, String extra) {
    }

    public void submitArticleCollect(String userId, String columnId, String articleId, String extra) {
    }

    public void submitColumnClick(String userId, String columnId, String extra) {
    }

    public void submitRecommendShow(String userId, String columnId, String articleId, String bid, String position, String testId, String extra, String flag) {
    }

    public String getRecommendResult(String userId, String columnId, String bid, String articleId) {
        return "";
    }

    public String getKeywords(String appId, String userId, String bid, String columnId, boolean flag) {
        return "";
    }
}
