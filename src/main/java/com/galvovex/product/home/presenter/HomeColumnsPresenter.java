/*
 * Builds the home channel's column layout from one network request for all columns of the site and
 * attId. showColumns sorts the reply into the left and right corner columns, fixed, shown and
 * hidden columns, then lets the cached user selection override the server's choice. The result
 * goes to the view in two calls, swapColumns and then showSortColumns. If a selected column has
 * style "205", it becomes app.locParentColumn, and a second request loads its child columns for
 * showEditedColumns.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.listener.HomeSortView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.welcome.request.WelcomeApiClient;
import com.galvovex.product.welcome.request.WelcomeRepository;

import java.util.ArrayList;

/***
 * 首页频道的栏目：已选栏目、未选栏目、左上与右上栏目，以及同城栏目的城市列表
 */
public class HomeColumnsPresenter implements BasePresenter {
    private Context context;
    private HomeSortView view;
    /**
     * Used both as the request parameter and in the cache keys, so each attId keeps its own saved
     * selection.
     */
    private int attId;
    private ReaderApplication app;
    private CacheManager cache;

    public HomeColumnsPresenter(Context context, HomeSortView view, int attId, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.attId = attId;
        this.app = app;
        this.cache = CacheManager.getInstance(context);
    }

    @Override
    public void start() {
        // Version is always sent as "0"; the raw reply string is parsed here and not by the
        // repository.
        WelcomeRepository.getInstance().loadAllColumns(ReaderApplication.siteId + "", attId + "", "0", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                // A reply that does not parse, or has no columns list, goes to onError2 as the raw
                // text, the same path as a network failure.
                if (response != null && response.columns != null) {
                    showColumns(response.columns);
                } else {
                    view.onError2(result);
                }
            }

            @Override
            public void onFail(String error) {
                view.onError2(error);
            }
        });
    }

    /**
     * Columns of type 4004 and 4005 are the left and right buttons (without them, the root's); of
     * the others, the shown (appShow) and fixed (appFixed) ones are selected, fixed ones first,
     * unless the user's own selection is cached (cache_selected_columns_/cache_unselected_columns_).
     */
    private void showColumns(ArrayList<Column> columns) {
        Column left = null, right = null;
        ArrayList<Column> fixed = new ArrayList<>();
        ArrayList<Column> selected = new ArrayList<>();
        ArrayList<Column> unselected = new ArrayList<>();
        // Order of the tests matters: a column of the corner types is taken as left or right even
        // if it is also fixed or shown. A later corner column of the same type replaces an earlier
        // one.
        for (Column column : columns) {
            if ((Column.POS_TYPE_CHANNEL_LEFT_TOP + "").equals(column.getColumnType())) {
                left = column;
            } else if ((Column.POS_TYPE_CHANNEL_RIGHT_TOP + "").equals(column.getColumnType())) {
                right = column;
            } else if (column.getAppFixed() == 1) {
                fixed.add(column);
            } else if (column.getAppShow() == 1) {
                selected.add(column);
            } else {
                unselected.add(column);
            }
        }
        // Fixed columns are moved to the front, and fixed.size() later tells the view how many
        // leading entries they are; e.g. fixed [A,B] and shown [C] give [A,B,C] with count 2.
        selected.addAll(0, fixed);
        // Without a corner column in the reply, the application's columns fill the slots, and
        // these may themselves be null.
        if (left == null) {
            left = app.specialColumn;
        }
        if (right == null) {
            right = app.secondaryColumn;
        }

        // The key combines attId and siteId, so a selection saved for one site or channel is never
        // applied to another.
        ArrayList<Column> cachedSelected = getCachedColumns("cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId);
        if (cachedSelected != null) {
            ArrayList<Column> cachedUnselected = getCachedColumns("cache_unselected_columns_" + attId + "_siteID_" + ReaderApplication.siteId);
            // When only the selection is cached, the hidden list is rebuilt from the server's
            // shown and hidden columns that are not in it, shown ones first; the contains check
            // relies on Column.equals.
            if (cachedUnselected == null) {
                cachedUnselected = new ArrayList<>();
                for (Column column : selected) {
                    if (!cachedSelected.contains(column)) {
                        cachedUnselected.add(column);
                    }
                }
                for (Column column : unselected) {
                    if (!cachedSelected.contains(column)) {
                        cachedUnselected.add(column);
                    }
                }
            }
            // The cached lists replace the server ones entirely, but the fixed count passed on
            // still comes from the server's fixed columns.
            selected = cachedSelected;
            unselected = cachedUnselected;
        }

        view.swapColumns(selected, fixed.size(), left, right);
        view.showSortColumns(unselected);

        // Only the first selected column of style "205" is used; the loop stops there, so later
        // ones get no city list.
        for (Column column : selected) {
            if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                app.locParentColumn = column;
                loadCityColumns(column);
                break;
            }
        }
    }

    /**
     * A missing entry, another type or an empty list all return null, so an empty cached selection
     * counts as no selection.
     */
    private ArrayList<Column> getCachedColumns(String key) {
        Object cached = cache.getAsObject(key);
        if (cached instanceof ColumnsResponse && ((ColumnsResponse) cached).columns != null
                && ((ColumnsResponse) cached).columns.size() > 0) {
            return ((ColumnsResponse) cached).columns;
        }
        return null;
    }

    /**
     * 同城栏目的城市列表；失败时以空列表显示，页面照常建立。From the network, not through the
     * columns cache, so the column's own list asks the network for its sub-columns too.
     */
    private void loadCityColumns(Column locationColumn) {
        // The location column's id is passed as the parent id, so the reply is its children;
        // version is again "0".
        NetworkClient.getInstance().getRequest(WelcomeApiClient.getInstance().getColumnsUrl(ReaderApplication.siteId + "",
                locationColumn.getColumnId() + "", "0"), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                // The view always gets a list, empty when the reply does not parse.
                view.showEditedColumns(response != null && response.columns != null ? response.columns : new ArrayList<Column>());
            }

            @Override
            public void onFail(String error) {
                view.showEditedColumns(new ArrayList<Column>());
            }
        });
    }
}
