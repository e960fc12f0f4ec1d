/*
 * Shows a paged, pull-to-refresh list of articles for one column. The column id and title come
 * from the launching bundle, and initListeners starts the first load through HomeArticlePresenter,
 * which answers through showDataList and showRefreshState. A refresh clears the list before the
 * new items are added. Load-more asks for another page only when the last answer allowed it,
 * passing the stored page index and the current item count. The adapter is created on the first
 * data and reused afterwards.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.home.listener.HomeDataView;
import com.galvovex.product.home.presenter.HomeArticlePresenter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 服务新闻列表
 */
public class HomeServiceNewsListActivity extends NewsListBaseActivity implements NewsListBaseActivity.RefreshListener, HomeDataView {

    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeServiceNewlist;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    private NewsListAdapter adapter;
    HomeArticlePresenter presenter;
    int columnId = 0;
    private int pageIndex = 0;
    private String columnName;

    @Override
    protected void handleArguments(Bundle bundle) {
        // thisAttID is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException; without the key the id is 0.
        columnId = bundle.containsKey("thisAttID") ? Integer.parseInt(bundle.getString("thisAttID")) : 0;
        columnName = bundle.getString("columnName");
    }

    @Override
    protected void initViews() {
       setupListView(lvHomeServiceNewlist,this);
        presenter = new HomeArticlePresenter(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Relies on the presenter created in initViews.
        presenter.loadColumns(columnId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected String getTitleText() {
        return columnName;
    }

    protected boolean showTitleBar() {
        return true;
    }

    protected boolean showShareButton() {
        return false;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onProgress() {
        // The bar is shown only while initFlag is set.
        if (initFlag) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete2() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onError2(String resultMessage) {
        ToastUtil.showShortToast(activityContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    public void showNetError() {
        ToastUtil.showShortToast(activityContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    public void showException(String resultMessage) {
        ToastUtil.showShortToast(activityContext, "加载失败，请稍后重试");
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshState(boolean unusedFlag, int pageIndex) {
        // Stores whether more pages may be loaded and which page index to send next; onLoadMore
        // reads both, and the loading footer follows the flag.
        this.unusedFlag = unusedFlag;
        this.pageIndex = pageIndex;
        setLoadingFooter(unusedFlag);
    }

    @Override
    public void showDataList(ArrayList<HashMap<String, String>> newslist) {
        // During a refresh the old items are dropped before the new ones are added; otherwise the
        // new items are appended.
        if(refreshing){
            newsList.clear();
        }
        this.newsList.addAll(newslist);
        refreshAdapter();
        lvHomeServiceNewlist.onRefreshComplete();

    }
    private NewsListAdapter createAdapter() {
        Log.i(simpleClassName, simpleClassName + "-currentColumn-" + columnId);
        return new NewsListAdapter(this, newsList, columnId,columnName,0, columnId, 0, null);
    }

    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            lvHomeServiceNewlist.setAdapter(adapter);
        }
        lvHomeServiceNewlist.setDateByColumnId(columnId);
    }

    private void refreshAdapter() {
        // The first answer creates and attaches the adapter; later answers reuse it with the
        // updated list.
        if (adapter != null) {
            adapter.setItems(newsList, null);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        presenter.loadColumns(columnId);
    }

    @Override
    public void onLoadMore() {
        // Asks for more only when the last showRefreshState allowed it, passing the stored page
        // index and the number of items loaded so far.
        if (unusedFlag) {
            presenter.loadMoreArticles(columnId, pageIndex,newsList.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in initViews.
        presenter.detach();
    }
}
