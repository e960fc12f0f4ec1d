/*
 * Loads a user's questions page by page from the member-center service and feeds them to a
 * QuestionListView. Two flags record whether the pending request is a first load or a next-page
 * load. onSuccess reads them to hand the parsed items to onItemsLoaded or to refreshItems. The
 * service reports back through onStart, onSuccess or onFail, and release detaches the view and
 * cancels the request kept from loadPage.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.MyQuestion;
import com.galvovex.product.memberCenter.view.QuestionListView;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * 读者提问
 */

public class QuestionListPresenter implements ResultCallback<String>, BasePresenter{
    private static final String TAG = QuestionListPresenter.class.getSimpleName();
    private Context context;
    private QuestionListView view;
    private ReaderApplication application;
    private Call call = null;
    /**
     * Exactly one of refreshing and loadingMore is set before each request, and onSuccess reads
     * them to pick the view method that receives the items.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    private String userId;

    public QuestionListPresenter(Context context, ReaderApplication application, QuestionListView view,String userId) {
        this.context = context;
        this.application = application;
        this.view = view;
        this.userId = userId;
    }

    @Override
    public void start() {
        loadPage(0, 0);
    }

    public void loadPage(int type, int page) {

        refreshing = true;
        loadingMore = false;
        // The returned Call is kept so that release can cancel it.
        call = MemberCenterService.getInstance().loadQuestions(page, userId, ReaderApplication.siteId, this, ReaderApplication.serverUrl);
    }


    @Override
    public void onStart() {
        if (view != null) {
            view.onProgress();
            view.showLoadState(refreshing, loadingMore);
        }
    }

    @Override
    public void onSuccess(String jsonStr) {
        Type listType = new TypeToken<ArrayList<MyQuestion>>() {}.getType();
        ArrayList<MyQuestion> items = new Gson().fromJson(jsonStr, listType);
        // A full page of 20 items means more may follow: for example, 20 items enable load-more
        // and 7 items disable it.
        int pageSize = 20;
        if (view != null) {
            if (items.size() == pageSize) {
                view.showLoadMore(true, 0);
            } else {
                view.showLoadMore(false, 0);
            }
        }

        if (refreshing && view != null) {
            view.onItemsLoaded(items);
            view.onComplete2();
        }
        if (loadingMore && view != null) {
            view.refreshItems(items);
            view.onComplete2();
        }
    }

    @Override
    public void onFail(String error) {
        if (view != null) {
            view.onError2(error);
            view.onComplete2();
        }

    }

    public void loadNextPage(int type,int page) {
        refreshing = false;
        loadingMore = true;
        MemberCenterService.getInstance().loadQuestions(page, userId, ReaderApplication.siteId, this, ReaderApplication.serverUrl);
    }

    public void release() {
        // Clearing the view first makes any callback that arrives later skip its view updates
        // through the null checks.
        if (view != null) view = null;
        if (call != null) call.cancel();
    }

}
