/*
 * Loads pages of interaction items for the presenter's own column into a HomeListView.
 * refreshNewsList and loadMoreNewsList set isRefresh and isLoadMore before calling loadNewsList.
 * loadNewsList records lastDocId and offset, chooses a group id for column style indexes 5001 and
 * 5002, and requests up to 20 items after lastDocID. The callback parses a JSON array, moves
 * lastDocId to the last item's fileId, and replaces or appends the list; a blank or unparseable
 * body is reported as an error.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.api.HomeApi;
import com.galvovex.product.home.api.UrlBuilder;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.listener.HomeListView;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.digital.callback.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InteractionListPresenter implements BasePresenter {
    private static final String TAG = "c";
    public int lastDocId;
    private HomeListView view;
    private Context context;
    private ReaderApplication app;
    private Column column;

    private boolean isFirstPage;
    private boolean isRefresh;
    private boolean isLoadMore;


    private int offset;

    public InteractionListPresenter(Context context, final HomeListView view, Column homeTab, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.column = homeTab;
        this.app = app;
    }

    @Override
    public void start() {
        view.onProgress();
        loadNewsList(0, 0, 0, 0);
    }

    /**
     * offset 0 marks the first page; maxDocdId and columnId are unused, the presenter's column is sent.
     */
    public void loadNewsList(int maxDocdId, int lastDocID, int offset, int columnId) {
        Log.i(TAG, TAG + "loadNewsListData--time");
        this.lastDocId = lastDocID;
        this.offset = offset;
        // Unlike isFirstPage, isLoadMore is not set here. It keeps the value from the last refresh
        // or load-more call, which is false on a new presenter, so start shows a replaced list.
        isFirstPage = offset == 0 ? true : false;

        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.setRefreshState(!isLoadMore, isLoadMore);
            }

            @Override
            public void onSuccess(String response) {

                List<InteractionBean> list = null;
                try {
                    if (!StringUtils.isBlank(response)) {
                        Type listType = new TypeToken<ArrayList<InteractionBean>>() {
                        }.getType();
                        list = new Gson().fromJson(response, listType);

                        try {
                            // 20 matches the page size sent in the request. A full page shows the
                            // load-more footer, fewer items or an empty array hide it, and a blank
                            // body leaves it as it was.
                            if (list != null && list.size() == 20) {
                                view.setLoadingVisible(true);
                            } else {
                                view.setLoadingVisible(false);
                            }
                        } catch (Exception ex) {

                        }
                    }
                } catch (Exception e) {

                }



                // list is null both for a blank body and for JSON that Gson cannot parse.
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        InteractionBean last = list.get(size - 1);
                        lastDocId = last.getFileId();
                        view.showCount(lastDocId);
                    } else {
                        // An empty page keeps lastDocId as passed in, so the next load-more asks
                        // again from the same item.
                        view.showCount(lastDocId);
                    }
                    //第一页加载设置偏移量
                    if (isFirstPage) {
                        // offset is only set here on the first page; later pages keep the offset
                        // the caller passed.
                        InteractionListPresenter.this.offset = 20;
                    }

                    Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                    Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    if (isLoadMore) {
                        view.showMoreList(list);
                    } else {
                        view.showList(list);
                        view.onComplete2();
                    }
                } else {
                    view.onComplete2();
                    view.onError2("");
                }
            }

            @Override
            public void onFail(String message) {
                view.onComplete2();
                view.onError2("");
            }
        };
        String styleParam = null;
        // Style indexes 5001 and 5002 select the application's paike or baoliao group id; any
        // other index sends null.
        if (5001 == column.getColumnStyleIndex()) {
            styleParam = app.paikeGroupId;
        } else if (5002 == column.getColumnStyleIndex()) {
            styleParam = app.baoliaoGroupId;
        }
        String urlParams = UrlBuilder.buildNewsListUrl(app.baseUrl, ReaderApplication.siteId, column.getColumnId(), 20, styleParam, lastDocID);
        Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
        HomeApi.getInstance().requestNewsList(isFirstPage, urlParams, callback);

    }

    /**
     * The argument is passed on as columnId, which the request does not use.
     */
    public void refreshNewsList(int maxDocdId) {
        this.isRefresh = true;
        this.isLoadMore = false;
        loadNewsList(0, 0, 0, maxDocdId);

    }

    /**
     * lastDocId becomes the request cursor, and an offset above zero marks the request as a later
     * page. isLoadMore stays true until refreshNewsList is called.
     */
    public void loadMoreNewsList(int lastDocId, int offset, int maxDocdId) {
        this.isRefresh = false;
        this.isLoadMore = true;
        loadNewsList(0, lastDocId, offset, maxDocdId);


    }

}
