/*
 * Shows one local political-situation column as a plain list of titles. onCreate reads the column
 * id and name from the Intent and builds the ListView in code. It then loads news on a pool thread
 * by fetching from the server and reading back the day's cache. Taps index newsList directly,
 * which works because the adapter is built from that same list in the same order.
 */
package com.galvovex.product.politicalSituation.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.politicalSituation.adapter.SituationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地方政情的一项（如一地的领导）：该栏目的稿件列表。
 */
public class LocalPSleaderActivity extends BaseActivity {
    private int localPsId;
    private String localPsName;
    private ListView listView;
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context, activity and readerApp are inherited from BaseActivity and must be set before
        // the background task uses them.
        context = this;
        activity = this;
        readerApp = (ReaderApplication) getApplication();
        // 0 when the Intent carries no id.
        localPsId = getIntent().getIntExtra("localPsID", 0);
        localPsName = getIntent().getStringExtra("localPsName");
        setTitle(localPsName);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        setContentView(listView);
        // There is no adapter until loading finishes, so no taps can arrive before the list is
        // filled.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SituationAdapter.openNews(activity, newsList.get(position), localPsName, localPsId);
            }
        });
        new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>() {
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                // The fetch's result is not used. The list is read back from the local cache for
                // today's date and this column, with the same 0 and 20 as the fetch.
                ApiClient.fetchNews(context, readerApp.serverUrl, 0, 20, localPsId, ReaderApplication.siteId);
                return ApiClient.getCachedNews(context, 0, 20, DateUtil.getCurrentDate(), localPsId);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> news) {
                // A null result keeps the current list, which starts empty, so the screen shows no
                // rows instead of failing.
                if (news != null) {
                    newsList = news;
                }
                ArrayList<String> titles = new ArrayList<String>();
                for (HashMap<String, String> item : newsList) {
                    titles.add(MapUtils.getString(item, "title"));
                }
                listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
