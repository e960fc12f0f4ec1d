/*
 * Routes a comment-list response either to a full replace or to an append on the view, depending
 * on whether startRefresh or startLoadMore was called last; start() selects refresh mode. Each
 * response is parsed into MyComment entries, and a page of exactly 20 entries is taken to mean
 * more may follow. detach drops the view, after which every callback skips its view calls.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.view.MyCommentView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 评论
 */
@Deprecated
public class MyCommentPresenter implements ResultCallback<String>, BasePresenter {
    private static final String TAG = "l";
    private MyCommentView view;
    private Context context;
    private ReaderApplication app;

    //区分下拉刷新和上拉加载，回调中据此分发数据
    boolean isRefreshing = false, isLoadingMore = false;
    private Call request = null;
    private String userId;

    public MyCommentPresenter(Context context, ReaderApplication app, MyCommentView view, String userId) {
        this.context = context;
        this.app = app;
        this.view = view;
        this.userId = userId;
    }

    @Override
    public void start() {
        startRefresh(0, 0);
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
            view.setLoadingState(isRefreshing, isLoadingMore);
        }
    }

    @Override
    public void onSuccess(String s) {
        // Parsing runs before the null checks on view, so it happens even after detach.
        ArrayList<MyComment.ListEntity> mList = (ArrayList<MyComment.ListEntity>) MyComment.objectFromData(s).getList();
        if (view != null) {
            // Exactly 20 entries sets hasMore to true; 19 or 21 sets it to false.
            if (mList.size() == 20) {
                view.setHasMore(true, 0);
            } else {
                view.setHasMore(false, 0);
            }
        }

        // If neither flag is set, the data is dropped and loading stays shown.
        if (isRefreshing && view != null) {
            view.setData(mList);
            view.hideLoading();
        }

        if (isLoadingMore && view != null) {
            view.addData(mList);
            view.hideLoading();
        }


    }

    @Override
    public void onFail(String s) {
        if (view != null) {
            view.showError(s);
            view.hideLoading();
        }

    }

    /**
     * Sets the flags so the next onSuccess replaces the view's data.
     */
    public void startRefresh(int pageIndex, int pageSize) {
        isRefreshing = true;
        isLoadingMore = false;
    }

    /**
     * Sets the flags so the next onSuccess appends to the view's data.
     */
    public void startLoadMore(int pageIndex, int pageSize) {
        isRefreshing = false;
        isLoadingMore = true;
    }

    public void detach() {
        if (view != null) {
            view = null;
        }

        // Cancels the held retrofit Call, if any.
        if (request != null)
            request.cancel();
    }
}
