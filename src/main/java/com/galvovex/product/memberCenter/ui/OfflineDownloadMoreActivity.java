/*
 * Displays a list of offline-download entries handed over in the launch bundle. handleArguments
 * keeps the bundle, and initListeners then reads "columnName" as the title, falling back to "离线下载"
 * when the key is absent. It also reads "list" as the rows shown through
 * OfflineDownloadArticlesAdapter.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.adapter.OfflineDownloadArticlesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadMoreActivity extends BaseActivity {
    @Bind(R.id.offline_more_list)
    ListView listView;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    private Bundle bundle;
    private ArrayList<HashMap<String, String>> downloadList;
    private OfflineDownloadArticlesAdapter adapter;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        String title = bundle.getString("columnName", "离线下载");
        tvHomeTitle.setText(title);
        // Unchecked cast: the caller must have stored this key as a Serializable ArrayList of
        // String-to-String HashMaps.
        downloadList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
        adapter = new OfflineDownloadArticlesAdapter(activityContext, downloadList, true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_download_more_acitivty;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }
}
