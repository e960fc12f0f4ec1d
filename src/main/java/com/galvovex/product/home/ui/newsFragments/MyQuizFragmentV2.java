/*
 * Lists the current user's own posts for one of two types, loading pages in the background with an
 * AsyncTask and showing an empty-state message when nothing is held. onCreate reads the type,
 * picks a group id and builds a display Column for 5001 or 5002, and takes the user id from the
 * account if there is one. onCreateView resets paging and starts the first LoadTask;
 * pull-to-refresh and reaching the bottom of the list start further tasks. The refreshing flag,
 * offset, hasMore and listItems are shared between the listeners and the task, and showList runs
 * from onPostExecute on the main thread.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.CollectAdapter2;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

public class MyQuizFragmentV2 extends Fragment {
    private String logTag = "MyQuizFragmentV2";
    private ReaderApplication app = null;
    private Context context;
    private Activity activity;
    private ListViewOfNews listView;
    private CollectAdapter2 adapter = null;
    private TextView emptyText;
    private Account account;
    private ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
    private String columnId;
    /**
     * Stays "0" when no account is available.
     */
    private String userId = "0";
    /**
     * Fixed value sent with every fetch and given to the adapter.
     */
    private String status = "9";
    private Column column;
    /**
     * Number of items fetched so far, sent as the paging position; reset on refresh and when the
     * view is recreated.
     */
    private int offset = 0;
    /**
     * True marks the next LoadTask as a reload that starts again from offset 0 with an empty list.
     */
    private boolean refreshing = false;
    /**
     * Set in doInBackground; only while true does reaching the bottom start another task.
     */
    private boolean hasMore = false;
    private View addBtnView;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        app = (ReaderApplication) getContext().getApplicationContext();
        type = extras.getInt("type");
        // Built locally, with the type as its style string, and passed to the submit screen by the
        // add button.
        column=new Column();
        column.columnStyle = type + "";
        // Only 5001 and 5002 set a columnId and a name; any other type leaves columnId null and
        // the column unnamed.
        if (5001 == type) {
            columnId = app.paikeGroupId;
            column.setColumnName("桓台拍客");
        } else if (5002 == type) {
            columnId = app.baoliaoGroupId;
            column.setColumnName("新闻爆料");
        }

        context = getActivity();
        activity = getActivity();
        app = (ReaderApplication) activity.getApplication();

        account = app.getAccount();
        if (account != null) {
            userId = account.getMember().getUid();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_column_list_fragment, container, false);
        // The fragment can outlive its view, so a recreated view starts from offset 0 with an
        // empty list and a new adapter.
        adapter = null;
        offset = 0;
        listItems.clear();

        initViews(view);
        // refreshing is false here, so onPreExecute keeps the offset of 0 set above.
        new LoadTask().execute();
        return view;
    }

    private void initViews(View view) {

        emptyText = (TextView) view.findViewById(R.id.myquiz_prepare_ll);

        listView = (ListViewOfNews) view.findViewById(R.id.newslist_fragment);
        listView.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes the task reset offset and listItems before loading the first page again.
                refreshing = true;
                new LoadTask().execute();
            }
        });

        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Without hasMore reaching the bottom does nothing; setting refreshing false makes
                // the task append at the current offset.
                if (hasMore) {
                    refreshing = false;
                    new LoadTask().execute();
                }
            }
        });
        listView.setDividerHeight(0);
        addBtnView = view.findViewById(R.id.add_btn);
        addBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(MyQuizFragmentV2.this.context, InteractionSubmitActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("column", column);
                intent.putExtras(mbundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showList(ArrayList<HashMap<String, String>> fetchedItems) {
        // Appends before checking, so the empty state shows only when nothing has been loaded at
        // all, not when a later page comes back empty.
        listItems.addAll(fetchedItems);
        if (listItems != null && listItems.size() > 0) {

            // The adapter is created on the first non-empty result and only refreshed after that.
            if (adapter == null) {
                adapter = new CollectAdapter2(activity, listItems, status, type);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(listItems);
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            // The empty message and icon are set only for 5001 and 5002; other types show the text
            // view unchanged.
            if (5001 == type) {
                emptyText.setText("您还未发表拍客哦");
                emptyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.interaction_empt), null, null);
            } else if (5002 == type) {
                emptyText.setText("您还未发表爆料哦");
                emptyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.interaction_empt), null, null);
            }
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<HashMap<String, String>> taskItems = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            // The reset happens here on the main thread, before doInBackground reads offset.
            if (refreshing) {
                offset = 0;
                listItems.clear();
            }
            taskItems.clear();
        }

        // 下载数据
        protected Void doInBackground(Void... params) {
            int result = -1;
            if (InfoHelper.checkNetWork(context)) {
                result = ApiClient.fetchMyQuiz(context, userId, status, offset, columnId);
            }
            // -1 means no network or a failed fetch; then taskItems stays empty and nothing is
            // appended.
            if (result != -1) {
                taskItems = ApiClient.getMyQuizList(context, userId, status, offset, columnId);
            }
            // After a non-empty page offset advances by its size and a second query at the new
            // offset decides hasMore, e.g. offset 0 with 10 rows gives offset 10, and hasMore is
            // true only if the query at 10 returns rows; an empty page leaves both unchanged.
            if (taskItems != null && taskItems.size() > 0) {
                offset += taskItems.size();
                ArrayList<HashMap<String, String>> oldItems = ApiClient.queryMyQuizList(context, userId, status, offset);
                if (oldItems != null && oldItems.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            return null;
        }

        protected void onPostExecute(Void results) {
            // Only a refresh task ends the list's refresh indicator and clears the flag, on the
            // main thread.
            if (refreshing) {
                listView.onRefreshComplete();
                refreshing = false;
            }
            // Hands this task's page to showList, which appends it to the held items.
            showList(taskItems);
        }
    }
}
