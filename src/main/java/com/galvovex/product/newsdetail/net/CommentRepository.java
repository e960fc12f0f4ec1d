/*
 * Builds query strings for an expert's content and comment pages and hands each to the shared
 * NetworkClient. It returns that client's Call, so the caller can cancel the request. The base url
 * must carry no query of its own, since each method appends one beginning with '?'.
 */
package com.galvovex.product.newsdetail.net;

import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import retrofit2.Call;

/**
 * 专家详情与其评论列表的 GET 请求，结果为原始文本。
 */
public class CommentRepository {
    private static CommentRepository instance;

    public static synchronized CommentRepository getInstance() {
        if (instance == null) {
            instance = new CommentRepository();
        }
        return instance;
    }

    public Call<String> loadContent(String url, String articleId, ResultCallback<String> callback) {
        return NetworkClient.getInstance().getRequest(url + "?articleId=" + articleId, callback);
    }

    public Call<String> loadCommentList(String url, String articleId, int page, ResultCallback<String> callback) {
        return NetworkClient.getInstance().getRequest(url + "?articleId=" + articleId + "&page=" + page, callback);
    }

    public Call<String> loadCommentPage(String url, String articleId, int page, int pageSize, ResultCallback<String> callback) {
        // Example: url "u", articleId "7", page 2 and pageSize 20 give
        // "u?articleId=7&page=2&count=20". Values are appended as given, without encoding.
        return NetworkClient.getInstance().getRequest(url + "?articleId=" + articleId + "&page=" + page + "&count=" + pageSize, callback);
    }
}
