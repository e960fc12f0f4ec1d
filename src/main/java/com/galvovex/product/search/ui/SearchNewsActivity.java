/*
 * Searches news by keyword within one column and shows the results through NewsListAdapter.
 * Earlier keywords are listed until the first results arrive. handleArguments fixes columnId and
 * an optional keyword; initViews builds the adapters and loads the per-site history from the
 * cache. initListeners wires the search button and history taps, and searches at once when a
 * keyword was passed in. Every search moves its keyword to the top of the history and saves it
 * before the request; a parsed response replaces the results and swaps the history list for the
 * result list.
 */
package com.galvovex.product.search.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.listener.HomeSearchView;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * News search: a keyword box over the earlier keywords; the results are a news list that opens
 * the articles. Opened with "columnId" (the column searched, "0" for all) or with "keyWordsStr"
 * (a tag from an article, searched at once).
 */
public class SearchNewsActivity extends BaseActivity implements HomeSearchView {

    /**
     * The site id is appended, so each site keeps its own keyword history in the cache.
     */
    private static final String HISTORY_KEY = "search_history_siteID_";

    private EditText keywordEdit;
    private ListView historyList;
    private ListView resultList;
    /**
     * "0" searches every column; it stays "0" when the extra is missing or blank.
     */
    private String columnId = "0";
    private String keyWords;
    /**
     * showHistory replaces this list, and the history adapter wraps the same list, so edits to it
     * show after notifyDataSetChanged.
     */
    private ArrayList<String> history = new ArrayList<>();
    /**
     * The NewsListAdapter's backing list, refilled in place by each search.
     */
    private ArrayList<HashMap<String, String>> results = new ArrayList<>();
    private NewsListAdapter resultAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.search_news_activity;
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
        return "搜索";
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            if (!StringUtils.isBlank(extras.getString("columnId"))) {
                columnId = extras.getString("columnId");
            }
            keyWords = extras.getString("keyWordsStr");
        }
    }

    @Override
    protected void initViews() {
        keywordEdit = (EditText) findViewById(R.id.search_keyword);
        historyList = (ListView) findViewById(R.id.search_history_list);
        resultList = (ListView) findViewById(R.id.search_result_list);
        Column column = new Column();
        // columnId must be numeric text, since Integer.parseInt throws on anything else.
        column.setColumnId(Integer.parseInt(columnId));
        column.setColumnName(getTitleText());
        // This Column only describes the screen to NewsListAdapter: the searched column id, the
        // title text and style 313.
        column.setColumnStyle(313);
        resultAdapter = new NewsListAdapter(this, results, 0, "", column.getColumnId(), column);
        resultList.setAdapter(resultAdapter);
        @SuppressWarnings("unchecked")
        ArrayList<String> saved = (ArrayList<String>) cache.getAsObject(HISTORY_KEY + ReaderApplication.siteId);
        // A first visit has nothing cached, so an empty history is shown.
        showHistory(saved == null ? new ArrayList<String>() : saved);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString().trim());
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keywordEdit.setText(history.get(position));
                search(history.get(position));
            }
        });
        // A keyword handed in with the intent fills the box and is searched right away. This needs
        // the history adapter and resultAdapter that initViews installs.
        if (!StringUtils.isBlank(keyWords)) {
            keywordEdit.setText(keyWords);
            search(keyWords);
        }
    }

    /**
     * Keeps the keyword at the head of the history and asks the server for the matching news.
     */
    private void search(String keyword) {
        // A blank keyword only shows a tip; the history stays as it is and no request is sent.
        if (StringUtils.isBlank(keyword)) {
            showTip("请输入搜索内容");
            return;
        }
        // Removing before inserting keeps each keyword once: with history [b, a], searching a
        // gives [a, b].
        history.remove(keyword);
        history.add(0, keyword);
        ((ArrayAdapter<?>) historyList.getAdapter()).notifyDataSetChanged();
        // The history is saved before the request, so it keeps the keyword even when the search
        // fails.
        cache.put(HISTORY_KEY + ReaderApplication.siteId, history);
        String url;
        try {
            // URLEncoder turns spaces and Chinese text into UTF-8 percent codes. Only the first 20
            // results are asked for; no later page is ever requested.
            url = app.serverUrl + "searchArticles?siteID=" + ReaderApplication.siteId + "&columnId=" + columnId
                    + "&keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&start=0&count=20";
        } catch (Exception e) {
            // An encoding error ends the search without a tip, after the history has already been
            // updated.
            return;
        }
        NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<HashMap<String, String>> found = new ArrayList<>();
                try {
                    // Every field of every item in "list" becomes a string entry through
                    // optString, so nested objects arrive as their JSON text.
                    JSONArray list = new JSONObject(result).getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        Iterator<String> keys = item.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, item.optString(key));
                        }
                        found.add(map);
                    }
                } catch (Exception e) {
                    // A body without a "list" array leaves the previous results and the visible
                    // list unchanged.
                    showTip("搜索失败");
                    return;
                }
                // Cleared and refilled in place because resultAdapter holds this list.
                results.clear();
                results.addAll(found);
                resultAdapter.notifyDataSetChanged();
                // Once a search succeeds, the history list stays hidden, even when nothing was
                // found.
                historyList.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                if (found.isEmpty()) {
                    showTip("没有找到相关新闻");
                }
            }

            @Override
            public void onFail(String error) {
                showTip("搜索失败");
            }
        });
    }

    @Override
    public void showHistory(ArrayList<String> history) {
        this.history = history;
        historyList.setAdapter(new ArrayAdapter<String>(this, R.layout.screen_item, history));
    }

    @Override
    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
