/*
 * Loads one page of interaction items for a column style and hands it to a HomeListView. start
 * shows progress and requests the first page. loadNewsList records the page flags and lastDocId,
 * picks a group id from the application for styles 5001 and 5002, and asks HomeApi for up to 20
 * items after lastDocID. The response callback parses a JSON array, moves lastDocId to the last
 * item's fileId, and then either replaces or appends the list; a blank or unparseable body is
 * reported as an error.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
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

public class ColumnInteractionPresenter implements BasePresenter {
    private static final String TAG = "d";
    private HomeListView view;
    private Context context;
    private ReaderApplication app;
    private int columnStyle;

    private boolean isFirstPage;
    private boolean isLoadMore;

    private int offset;
    public int lastDocId;

    public ColumnInteractionPresenter(Context context, final HomeListView view, int columnStyle, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.columnStyle = columnStyle;
        this.app = app;
    }

    @Override
    public void start() {
        view.onProgress();
        loadNewsList(0, 0, 0, 0);
    }

    /**
     * A non-zero offset or last doc id sets isLoadMore, so those results are appended to the list.
     */
    public void loadNewsList(int maxDocdId, int lastDocID, int offset, int columnId) {
        Log.i(TAG, TAG + "loadNewsListData--time");
        this.lastDocId = lastDocID;
        this.offset = offset;
        // isFirstPage depends only on offset, so a first-page request can still append its
        // results: offset 0 with lastDocID 500 gives isFirstPage true and isLoadMore true.
        isFirstPage = offset == 0 ? true : false;
        isLoadMore = offset != 0 || lastDocID != 0;

        // The callback reads isFirstPage and isLoadMore when the response arrives, not when the
        // request is made, so a newer loadNewsList call made before then changes how this response
        // is shown.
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
                            // A full page of exactly 20 items keeps the load-more footer visible,
                            // while 12 items or an empty array hide it. A blank body leaves it as
                            // it was.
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


                // list stays null for a blank body or when Gson throws on malformed JSON, so both
                // cases end in the error path without touching lastDocId.
                if (list == null) {
                    view.onComplete2();
                    view.onError2("");
                    return;
                }
                int size = list.size();
                if (size > 0) {
                    // An empty page keeps the lastDocID passed in, so the next request resumes
                    // from the same point.
                    InteractionBean last = list.get(size - 1);
                    lastDocId = last.getFileId();
                    view.showCount(lastDocId);
                } else {
                    view.showCount(lastDocId);
                }
                //第一页加载设置偏移量
                if (isFirstPage) {
                    ColumnInteractionPresenter.this.offset = 20;
                }

                Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                if (isLoadMore) {
                    view.showMoreList(list);
                } else {
                    view.showList(list);
                    view.onComplete2();
                }
            }

            @Override
            public void onFail(String message) {
                view.onComplete2();
                view.onError2("");
            }
        };
        String styleParam = null;
        if (5001 == columnStyle) {
            styleParam = app.paikeGroupId;
        } else if (5002 == columnStyle) {
            styleParam = app.baoliaoGroupId;
        }
        String urlParams = UrlBuilder.buildNewsListUrl(app.baseUrl, ReaderApplication.siteId, columnId, 20, styleParam, lastDocID);
        Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
        HomeApi.getInstance().requestNewsList(isFirstPage, urlParams, callback);

    }

}
