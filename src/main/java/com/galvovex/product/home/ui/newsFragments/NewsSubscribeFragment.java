/*
 * Shows a column's subscription page as a two-row list. The top row's add button opens
 * AddSubscribeColumnActivity with attId, and the second row holds the list of subscribed columns.
 * lazyLoad sets the row adapter and builds the ColumnSubscribeListener presenter from the column
 * id, session key and uid. The first time row 1 is built, its views are bound to fields and the
 * presenter loads the columns. As the HomeInsertView, showColumns, showModuleData and
 * showInsertModules receive the results, and showInsertModules chooses between the empty view and
 * a SubscribeAdapter list. The application's subscribeChanged flag triggers a reload on becoming
 * visible or resuming, and onRefresh clears the shared subscribedColumns first.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.presenter.ColumnSubscribeListener;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.listener.HomeInsertView;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.adapter.SubscribeAdapter;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.LinearLayoutForListView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsSubscribeFragment extends NewsListBaseFragment implements NewsListBaseFragment.RefreshListener, HomeInsertView {
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.subscribe_main_newslist)
    ListViewOfNews subscribeListFragment;
    private String TAG = "NewsSubscribeFragment";
    private NewsSubscribeFragment.SubscribePageAdapter adapter;
    private Column column;
    private int attId;
    private ColumnSubscribeListener presenter;
    /**
     * Insert modules from the last showInsertModules call; with columnArticles they decide whether
     * anything is shown.
     */
    private ArrayList<InsertModuleBean> moduleBeans;
    private HashMap<Integer, Object> cache = new HashMap<>();
    private String sessionKey;
    /**
     * Articles per column from showModuleData. It starts empty, so the empty check in
     * showInsertModules works before any data arrives.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<>();
    /**
     * This field, progressBar and columnListView stay null until getView builds row 1.
     */
    private TextView noDataView;
    private NfProgressBar progressBar;
    /**
     * Stays "0" unless an account with a member entity supplies a uid.
     */
    private String uid = "0";
    private LinearLayoutForListView columnListView;
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

    public void showProgress() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        proNewslist.setVisibility(View.GONE);
    }


    @Override
    protected void onVisible() {
        Log.i(TAG, "onUserVisible: ");

        // The flag is reset before reloading, so one change causes one load even though onResume
        // also reaches this method.
        if (application.subscribeChanged) {
            application.subscribeChanged = false;
            // Until lazyLoad creates the presenter, the flag is cleared without a load.
            if (presenter != null) {
                Account account = getAccount();
                if (account != null) {
                    Account.MemberEntity memberEntity = account.getMember();
                    if (memberEntity != null) {
                        uid = memberEntity.getUid();
                    }
                }
                presenter.loadSubscribeColumns();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // the column pager never sets the user-visible hint: the page is checked again when the
        // screen above it (adding, login, log-out) closes
        onVisible();
    }

    @Override
    protected void onInvisible() {
        Log.i(TAG, "onUserInvisible: ");
    }


    @Override
    protected int getLayoutId() {
        Log.i(TAG, "getContentViewLayoutID: ");
        return R.layout.newssubscribcolumn;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        Log.i(TAG, "initViewsAndEvents: ");
        // Passes this fragment as the RefreshListener, so pull-to-refresh reaches onRefresh.
        setupListView(subscribeListFragment, this);

        subscribeListFragment.setHeaderDividersEnabled(false);
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity memberEntity = account.getMember();
            if (memberEntity != null) {
                uid = memberEntity.getUid();
            }
        }
        // Read here because lazyLoad passes sessionKey and uid into the presenter's constructor.
        sessionKey = PhoneValidator.getSessionKey(activity);

    }


    @Override
    protected void handleArguments(Bundle extras) {
        Log.i(TAG, "getBundleExtras: ");
        if (extras != null) {
            // Bundle.getInt gives 0 when the key is absent; attId is later passed on as the parent
            // column id.
            attId = extras.getInt("thisAttID");
            // lazyLoad reads this column's id, so the arguments are expected to carry it.
            column = (Column) extras.getSerializable("column");
        }
    }

    @Override
    protected void lazyLoad() {
        Log.i(TAG, "onFirstUserVisible: ");

        adapter = new NewsSubscribeFragment.SubscribePageAdapter();
        if (adapter != null) {
            subscribeListFragment.setAdapter(adapter);
        }

        // Row 1's getView calls this presenter, so it has to exist by the time the list builds its
        // rows.
        presenter = new ColumnSubscribeListener(activity, this, column.getColumnId(), sessionKey, uid, application);
    }

    @Override
    public void onRefresh() {
        // Empties the application-wide list before the presenter refreshes it.
        application.subscribedColumns.clear();
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity memberEntity = account.getMember();
            if (memberEntity != null) {
                uid = memberEntity.getUid();

            }
        }
        presenter.refreshSubscribeColumns(subscribeListFragment);
    }

    @Override
    public void showColumns(ArrayList<Column> subColumns) {
        // Replaces the application-wide list by reference; onRefresh clears it and
        // showInsertModules checks it for null.
        application.subscribedColumns = subColumns;
    }

    @Override
    public void showModuleData(HashMap<Integer, ArrayList<HashMap<String, String>>> articles) {
        Log.i(TAG, "getSubscribeColumnArticalsList: columnArticles:" + articles);
        columnArticles = articles;
    }

    @Override
    public void showInsertModules(ArrayList<InsertModuleBean> insertModules) {
        hideProgress();
        moduleBeans = insertModules;
        // The empty view shows only when both sources are empty. Example: columnArticles is empty
        // and moduleBeans has 2 items, so the first group is true and the second is false, and the
        // list is built with just the modules. With moduleBeans also empty, both groups are true
        // and the method returns early.
        if ((application.subscribedColumns == null || columnArticles == null || columnArticles.size() <= 0) &&
                (moduleBeans == null || moduleBeans.size() <= 0)) {
            noDataView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.GONE);
            return;
        }
        // A new adapter is built on each call, so the list always reflects the latest articles and
        // modules.
        SubscribeAdapter listAdapter = new SubscribeAdapter(activity, application, attId, column);
        listAdapter.setColumnArticles(columnArticles);
        listAdapter.setInsertModules(moduleBeans);
        // The view fields are set only once row 1 exists; until then the result is not shown.
        if (columnListView != null) {
            columnListView.setAdapter(listAdapter);
            noDataView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.VISIBLE);
        }

    }

    public void showToast(String msg) {

    }

    @Override
    public void onError2(String errorMsg) {

    }


    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }


    public void onReload() {

    }


    @Override
    public void onLoadMore() {

    }

    /**
     * Supplies the two fixed rows of the outer list: the add header and the column-list row.
     */
    private class SubscribePageAdapter extends BaseAdapter {

        private View columnRow;

        @Override
        public int getCount() {
            // Always two rows, so getView only ever handles positions 0 and 1.
            return 2;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row 0 is inflated again on every call; row 1 is built once and kept.
            switch (position) {
                case 0:
                    View head = View.inflate(activity, R.layout.subscribe_top_add, null);
                    LinearLayout add = (LinearLayout) head.findViewById(R.id.subscribe_add);
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AddSubscribeColumnActivity.class);
                            Bundle bundle = new Bundle();
                            // The add screen receives attId under "theParentColumnId".
                            bundle.putInt("theParentColumnId", attId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    return head;
                case 1:
                    // Reusing the row keeps the view fields on the same views and avoids calling
                    // loadSubscribeColumns again.
                    if (columnRow != null) {
                        return columnRow;
                    }
                    View listView = View.inflate(activity, R.layout.subscribe_listview, null);
                    columnListView = (LinearLayoutForListView) listView.findViewById(R.id.subscribe_columnitem_LV);
                    noDataView = (TextView) listView.findViewById(R.id.subscribe_no);
                    progressBar = (NfProgressBar) listView.findViewById(R.id.subscribe_list_progressbar);
                    // When row 1 is first built, the view fields point to its views and the
                    // columns load. Results therefore land in this row.
                    columnRow = listView;
                    presenter.loadSubscribeColumns();
                    return listView;
                default:
                    return null;
            }
        }
    }
}
