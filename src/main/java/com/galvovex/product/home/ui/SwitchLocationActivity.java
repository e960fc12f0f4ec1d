/*
 * Lets the reader pick the city for the local column. initViews fetches the children of
 * "theParentColumnId" and lists their names. A tap saves the position under "citySelectedPos" in
 * the "readerMsg" preferences and posts the chosen column as a sticky SiteConfig.ColumnHolder,
 * then closes the screen.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * City switch of the local column: lists the cities under "theParentColumnId"; the one picked is
 * remembered (readerMsg citySelectedPos) and handed to the home tabs as a sticky ColumnHolder.
 */
public class SwitchLocationActivity extends BaseActivity {

    private int parentColumnId;
    private ListView cityList;
    /**
     * Starts empty, so taps before the reply arrives cannot occur; the list has no adapter then.
     */
    private ArrayList<Column> cities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.switch_location_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "切换城市";
    }

    @Override
    protected void handleArguments(Bundle extras) {
        // Read without a null check, so the screen must be started with extras; a missing key
        // gives 0.
        parentColumnId = extras.getInt("theParentColumnId");
    }

    @Override
    protected void initViews() {
        cityList = (ListView) findViewById(R.id.switch_location_list);
        // The same getColumns form as the subscription list: version 0 and columnType -1.
        String url = app.serverUrl + "getColumns?siteId=" + ReaderApplication.siteId + "&parentColumnId=" + parentColumnId
                + "&version=0&columnType=-1";
        NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                // A failed or unparseable reply leaves the list empty, with nothing shown.
                if (response == null || response.columns == null) {
                    return;
                }
                // Names are built in the order of cities, so a list position maps straight to the
                // city at that index.
                cities = response.columns;
                ArrayList<String> names = new ArrayList<>();
                for (Column city : cities) {
                    names.add(city.getColumnName());
                }
                cityList.setAdapter(new ArrayAdapter<String>(activityContext, R.layout.screen_item, names));
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Override
    protected void initListeners() {
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored, so it points to the right city only while the
                // server's order stays the same.
                getSharedPreferences("readerMsg", Context.MODE_PRIVATE).edit().putInt("citySelectedPos", position).apply();
                // Sticky, so a subscriber that registers after this screen closes still receives
                // the choice.
                EventBus.getDefault().postSticky(new SiteConfig.ColumnHolder(cities.get(position)));
                finish();
            }
        });
    }
}
