/*
 * Loads comments over HTTP and turns the JSON replies into Comment lists for a CommentView. Each
 * load method sends a GET through NetworkClient, parses the body in its callback and hands the
 * result to the view. The URL builders produce the addresses for these loads. detach drops the
 * view and cancels pending calls, so late callbacks do nothing. Top-level entries are built with
 * the Comment JSON constructor, while nested topDiscuss replies are mapped with Gson.
 */
package com.galvovex.product.comment.presenter;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.welcome.presenter.BasePresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class CommentPresenter implements BasePresenter {

    private CommentView view;

    private String TAG = CommentPresenter.class.getSimpleName();
    private Call listCall;
    /**
     * Shared by loadMoreComments and loadReplies, so starting one replaces the other's handle, and
     * detach cancels only the latest of them.
     */
    private Call moreCall;

    public CommentPresenter(CommentView view) {
        this.view = view;
    }

    /**
     * 加载评论列表
     */
    public void loadComments(String url) {

        listCall = NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // Every callback checks view first, because detach may have cleared it while the
                // request was in flight.
                if (view != null) {
                    view.onProgress();
                }
            }

            @Override
            public void onSuccess(String parseData) {
                if (view != null) {
                    // Parse failures still reach the view as an empty or partial list, never as
                    // null.
                    ArrayList<Comment> comments = parseComments(parseData);
                    view.getHotCommentsData(comments);
                    view.onComplete2();
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.onError2(msg);
                    view.onComplete2();
                }
            }
        });
    }


    /**
     * 加载更多主评论
     */
    public void loadMoreComments(String url) {

        moreCall = NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String parseData) {
                if (view != null) {
                    // The map has no comments entry when the page list is empty or any entry
                    // failed to parse, so comments can be null here.
                    HashMap<String, Object> hashMap = parseCommentPage(parseData);
                    ArrayList<Comment> comments = (ArrayList<Comment>) hashMap.get("comments");
                    view.getNormalCommentsData(comments);
                    // A missing "hasMore", or parsing that failed before it was stored, counts as
                    // false.
                    boolean hasMore = Boolean.TRUE.equals(hashMap.get("hasMore"));
                    // The id of the last entry becomes the cursor for the next page. For example,
                    // ids 41, 38, 35 give "35", and an empty or null page gives "0".
                    int lastCommentId = (comments != null && comments.size() > 0) ? comments.get(comments.size() - 1).getId() : 0;
                    view.setHasMoreData(hasMore, lastCommentId + "");
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.onError2(msg);
                    view.onComplete2();
                }
            }
        });
    }


    /**
     * 加载更多回复
     */
    public void loadReplies(String url) {

        moreCall = NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String parseData) {
                if (view != null) {
                    HashMap<String, Object> hashMap = parseCommentPage(parseData);
                    ArrayList<Comment> comments = (ArrayList<Comment>) hashMap.get("comments");
                    view.getReplyCommentsData(comments);
                    boolean hasMore = Boolean.TRUE.equals(hashMap.get("hasMore"));
                    int lastCommentId = (comments != null && comments.size() > 0) ? comments.get(comments.size() - 1).getId() : 0;
                    view.setHasMoreData(hasMore, lastCommentId + "");
                    view.onComplete2();
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.onError2(msg);
                    view.onComplete2();
                }
            }
        });
    }

    /**
     * Arguments go out as follows: sourceType under id, sourceId under type, appSite under userID
     * and type under source.
     */
    public static String getHotCommentsUrl(int sourceType, int sourceId, String appSite, int start, int count, int type) {

        String commentHotUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) +
                "discussHot?siteId=" + ReaderApplication.siteId +
                "&id=" + sourceType +
                "&type=" + sourceId +
                "&userID=" + appSite +
                "&start=" + start +
                "&count=" + count +
                "&source=" + type;

        return commentHotUrl;
    }

    /**
     * Same layout as getFlatViewUrl; the two differ only in the discussView versus discussViewFlat
     * endpoint. appSite is sent as source.
     */
    public String getCommentViewUrl(int id, int type, int appSite, int page) {

        String commentViewUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) +
                "discussView?siteId=" + ReaderApplication.siteId +
                "&id=" + id +
                "&type=" + type +
                "&source=" + appSite +
                "&page=" + page;

        return commentViewUrl;
    }

    public String getFlatViewUrl(int id, int type, int appSite, int page) {

        String commentViewUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) +
                "discussViewFlat?siteId=" + ReaderApplication.siteId +
                "&id=" + id +
                "&type=" + type +
                "&source=" + appSite +
                "&page=" + page;

        return commentViewUrl;
    }

    /**
     * commentId is sent as id and type as source.
     */
    public String getReplyUrl(int commentId, int page, int type) {

        String commentReplyUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) +
                "discussReply?siteId=" + ReaderApplication.siteId +
                "&id=" + commentId +
                "&page=" + page +
                "&source=" + type;

        return commentReplyUrl;
    }

    public static ArrayList<Comment> parseComments(String data) {

        ArrayList<Comment> comments = new ArrayList<Comment>();
        try {
            // Null data leaves this empty array in place, so the result is an empty list.
            JSONArray commentArray = new JSONArray();
            if (data != null) {
                JSONObject jsonObject = new JSONObject(data);
                // A missing or non-array list throws and is swallowed. Entries added before any
                // later failure are kept, so the result can be partial.
                commentArray = (JSONArray) jsonObject.get("list");
            }
            int i = 0, j = commentArray != null ? commentArray.length() : 0;
            if (j != 0) {
                for (; i < j; i++) {
                    JSONObject object = (JSONObject) commentArray.get(i);
                    Comment comment = new Comment(object);

                    if (object.has("topDiscuss")) {
                        // Nested replies are parsed again from this element's JSON text.
                        ArrayList<Comment> comments1 = parseTopDiscuss(object.toString());
                        comment.setTopDiscuss(comments1);
                    }

                    comments.add(comment);
                }
            }
        } catch (Exception e) {
        }
        return comments;
    }

    private HashMap<String, Object> parseCommentPage(String data) {
        HashMap<String, Object> commentPageMap = new HashMap<String, Object>();

        JSONArray commentArray = new JSONArray();
        ArrayList<Comment> comments = null;
        try {
            if (data != null) {
                JSONObject jsonObject = new JSONObject(data);
                // Order matters: a missing totalCount or hasMore throws before the later keys are
                // stored. hasMore becomes true only when its text reads true, ignoring case.
                commentPageMap.put("totalCount", jsonObject.get("totalCount").toString());
                commentPageMap.put("hasMore", Boolean.valueOf(jsonObject.get("hasMore").toString()));
                commentArray = (JSONArray) jsonObject.get("list");
            }

            int i = 0, j = commentArray != null ? commentArray.length() : 0;
            if (j != 0) {
                comments = new ArrayList<Comment>();
                for (; i < j; i++) {
                    JSONObject object = (JSONObject) commentArray.get(i);
                    Comment comment = new Comment(object);

                    if (object.has("topDiscuss")) {
                        ArrayList<Comment> comments1 = parseTopDiscuss(object.toString());
                        comment.setTopDiscuss(comments1);
                    }
                    comments.add(comment);
                }
                // Stored only after the loop, so an empty list or a single bad entry leaves no
                // comments key at all.
                commentPageMap.put("comments", comments);
            }
        } catch (Exception e) {
        }
        return commentPageMap;
    }

    private static ArrayList<Comment> parseTopDiscuss(String data) {
        ArrayList<Comment> commentList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObject1 = jsonObject.getJSONObject("topDiscuss");

            JSONArray jsonArray = jsonObject1.getJSONArray("list");
            Type t = new TypeToken<ArrayList<Comment>>() {
            }.getType();
            Gson gson = new Gson();
            // Any failure in this method returns the empty list created above.
            commentList = gson.fromJson(jsonArray.toString(), t);
        } catch (Exception e) {

        }
        return commentList;
    }


    @Override
    public void start() {

    }

    public void detach() {
        // Clearing the view turns each pending callback into a no-op, since each one checks it.
        if (view != null) {
            view = null;
        }
        if (listCall != null) {
            listCall.cancel();
        }
        if (moreCall != null) {
            moreCall.cancel();
        }
    }
}
