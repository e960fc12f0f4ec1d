/*
 * Lists the children of one subscription column, each with a subscribe or cancel button.
 * ColumnSubscribeListener first loads the reader's subscriptions; showColumns then fetches the
 * children into the list shared with SearchColumnAdapter. Subscription events from EventBus redraw
 * the rows while the screen is alive.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.api.ColumnApi;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.listener.HomeInsertView;
import com.galvovex.product.home.presenter.ColumnSubscribeListener;
import com.galvovex.product.home.ui.adapter.SearchColumnAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加订阅：the columns of the subscription column, each with its subscribe / cancel button
 * (SearchColumnAdapter through ColumnSubscribeListener). A change marks the subscriptions as
 * changed, so the subscription page reloads.
 */
public class AddSubscribeColumnActivity extends BaseActivity implements HomeInsertView {

    /**
     * Read from "theParentColumnId"; it stays 0 when no extras are given.
     */
    private int parentColumnId;
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private final ArrayList<Column> columns = new ArrayList<>();
    private SearchColumnAdapter adapter;
    private ColumnSubscribeListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.add_subscribe_column_activity;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            parentColumnId = extras.getInt("theParentColumnId");
        }
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so subscription events reach only a live
        // screen.
        EventBus.getDefault().register(this);
        // A reader who is not logged in is sent as uid "0".
        String uid = "0";
        Account account = getAccount();
        if (account != null && account.getMember() != null) {
            uid = account.getMember().getUid();
        }
        listener = new ColumnSubscribeListener(this, this, parentColumnId, "", uid, app);
        adapter = new SearchColumnAdapter(app, this, columns);
        adapter.setListener(listener);
        ((ListView) findViewById(R.id.add_subscribe_columns)).setAdapter(adapter);
        // Only starts loading the subscriptions; the offered columns are fetched in showColumns.
        listener.loadSubscribeColumns();
    }

    /**
     * The subscribed columns are known (the adapter marks them); the columns to offer are the
     * subscription column's children.
     */
    @Override
    public void showColumns(ArrayList<Column> subscribed) {
        // columnType=-1 and version=0 are sent as fixed values, with the subscription column as
        // the parent.
        String url = ReaderApplication.serverUrl + "getColumns?siteId=" + ReaderApplication.siteId
                + "&parentColumnId=" + parentColumnId + "&version=0&columnType=-1";
        ColumnApi.getInstance().request(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                if (response != null && response.columns != null) {
                    // Filled in place because the adapter holds this list; a failed or unparseable
                    // reply leaves the old rows.
                    columns.clear();
                    columns.addAll(response.columns);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribed(EventMessage.SubcibeDataRefreash event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The module callbacks of HomeInsertView have no use on this screen and are left empty.
     */
    @Override
    public void showModuleData(HashMap<Integer, ArrayList<HashMap<String, String>>> data) {
    }

    @Override
    public void showInsertModules(ArrayList<InsertModuleBean> modules) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
