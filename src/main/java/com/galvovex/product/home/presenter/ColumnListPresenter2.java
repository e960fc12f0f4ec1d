/*
 * Fetches the child columns of a column, keeps only those whose style index is 0xCD, and passes
 * them to a HomeSubscribeView. start runs a refresh on the root column id. A refresh sends its
 * filtered list to showSubscribed and then, if selectedIndex points inside that list, fetches the
 * children of the chosen column through loadMoreColumns. Those results go to showRecommended.
 * refreshColumns and loadMoreColumns set the shared refreshing flag just before they call
 * fetchColumns, and that flag routes each request's callbacks.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.api.ColumnApi;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.listener.HomeSubscribeView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.welcome.request.WelcomeApiClient;

import java.util.ArrayList;
import java.util.List;

public class ColumnListPresenter2 implements BasePresenter {

    private Context context;
    private ReaderApplication application;
    private HomeSubscribeView view;

    /**
     * Decides which view method gets the result: true for subscribed, false for recommended. Each
     * request captures its value when it starts, so its callbacks use that value.
     */
    private boolean refreshing = false;

    private int columnId;//根栏目Id

    /**
     * Index into the filtered subscribed list. It is read when a refresh response arrives, not
     * when the request starts, so a value set in between still counts. An index outside the list,
     * such as 5 with 3 columns, means no second request is made.
     */
    private int selectedIndex = 0;

    public ColumnListPresenter2(Context context, ReaderApplication application, int columnId, HomeSubscribeView view) {
        this.context = context;
        this.application = application;
        this.columnId = columnId;
        this.view = view;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void start() {
        refreshColumns(columnId);
    }

    /**
     * The two lists are created for each call, so concurrent requests never share them: columns1
     * takes every parsed column and columns takes only the filtered ones that reach the view.
     */
    private void fetchColumns(final int columnId) {
        final ArrayList<Column> columns = new ArrayList<>();
        final List<Column> columns1 = new ArrayList<>();
        final boolean isRefresh = refreshing;
        // Site id, column id and the literal "0" are passed to the URL builder as strings.
        String url = WelcomeApiClient.getInstance().getColumnsUrl(ReaderApplication.siteId + "", columnId + "", "0");

        ColumnApi.getInstance().request(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (isRefresh) {
                    view.onProgress();
                }//没有缓存
                else{
                    view.showRecommendLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                // A null or empty body skips parsing and only reports onError2 with an empty
                // message; neither showSubscribed nor showRecommended is called then.
                if (result != null && result.length() > 0) {

                    ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);

                    // A body that parses to null or has no columns leaves columns1 empty, so the
                    // view receives an empty list rather than an error.
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        columns1.addAll(response.columns);
                    }

                    for (int i = 0;i<columns1.size();i++) {
                        Column column = columns1.get(i);
                        if(column != null){
                            // Only this style index is kept; for example, columns with indexes
                            // 0xCD, 1 and 0xCD give a list of two.
                            if (column.getColumnStyleIndex() == 0xCD){
                                columns.add(column);
                            }
                        }
                    }

                    if(isRefresh){
                        view.showSubscribed(columns);
                        // With 3 filtered columns and selectedIndex 1, the second column's id is
                        // requested next; loadMoreColumns clears the flag first, so that response
                        // goes to showRecommended.
                        if(columns != null && selectedIndex >= 0 && selectedIndex < columns.size()){
                            Column firstColumn = columns.get(selectedIndex);
                            if(firstColumn != null){
                                loadMoreColumns(firstColumn.getColumnId());
                            }
                        }
                    } else {
                        view.showRecommended(columns);
                    }
                } else {
                    view.onError2("");
                }
            }

            @Override
            public void onFail(String error) {
                // At this point nothing has been added to columns, so the empty list is passed
                // after the error to reset whichever list this request was filling.
                view.onError2("");
                if(isRefresh){
                    view.showSubscribed(columns);
                } else {
                    view.showRecommended(columns);
                }
            }
        });
    }

    public void refreshColumns(int columnId) {
        refreshing = true;
        fetchColumns(columnId);
    }

    public void loadMoreColumns(int columnId) {
        refreshing = false;
        fetchColumns(columnId);
    }
}
