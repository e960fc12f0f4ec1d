/*
 * Shows a column as a plain news list with pull-to-refresh and load-more, backed by one
 * NewsListAdapter. A ColumnListPresenter created in lazyLoad fetches the data and reports back
 * through the HomeModuleView callbacks. Those callbacks replace or extend newsData and call
 * updateAdapter, which builds the adapter on the first call and afterwards pushes the data and
 * redraws. Ads, inserted modules, sub-columns and live notices are not handled, and no EventBus
 * registration is made.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.listener.HomeModuleView;
import com.galvovex.product.home.presenter.ColumnListPresenter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsLocColumnListFragment extends
        NewsListBaseFragment implements NewsListBaseFragment.RefreshListener, HomeModuleView {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    /**
     * Used only for the parent-column log in handleArguments; the other logs use simpleClassName.
     */
    private String tag = "NewsLocColumnListFragment";
    /**
     * Null until the first updateAdapter call builds it.
     */
    private NewsListAdapter adapter = null;
    private Column column = null;

    //是否是父子类目点击。0：否；非0：父栏目id
    protected int parentColumnId = 0;

    private String columnName = "";//当前栏目名称
    private int columnStyleIndex; //当前栏目样式序号
    private int topColumnIndex = 0;   //子栏目面板的当前index
    /**
     * Kept as BasePresenter, so each use casts back to ColumnListPresenter. The cast succeeds only
     * because lazyLoad always creates a ColumnListPresenter.
     */
    private BasePresenter columnPresenter;

    private int lastDocId = 0;//加载更多时上一页最后一条的id
    /**
     * The list handed to NewsListAdapter. Callbacks clear and refill it in place rather than
     * assigning a new list.
     */
    private ArrayList<HashMap<String, String>> newsData = new ArrayList<>();

    @Override
    public void onComplete2() {
        // Only the progress bar is hidden here; setNewData ends the refresh indicator.
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // The bundle must hold "column", because it is dereferenced a few lines below.
        column = (Column) bundle.getSerializable("column");
        parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
        ProcessUtil.log(tag, "theParentColumnId:" + parentColumnId);
        columnName = column.getColumnName();

        // An empty style gives 0; otherwise the style must parse as an integer. No column type is
        // kept here.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyleIndex = 0;
        } else {
            columnStyleIndex = Integer.parseInt(column.getColumnStyle());

        }
    }

    @Override
    protected void lazyLoad() {
        columnPresenter = new ColumnListPresenter(context, this, column, parentColumnId, application);
        // Only start() is called, so no sub-column, live-notice or insert-module requests are
        // made.
        columnPresenter.start();
    }

    @Override
    protected void onVisible() {
        ProcessUtil.log(simpleClassName, simpleClassName + "-onUserVisible-");

    }

    @Override
    protected void onInvisible() {
        ProcessUtil.log(simpleClassName, simpleClassName + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);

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
    public void setModuleRefreshState(boolean refreshing, boolean loadingMore) {
        this.refreshing = refreshing;
        if (refreshing) {
            newsListFragment.showRefreshing();
        }
        this.unusedFlag = loadingMore;
    }

    public void setNewData(ArrayList<HashMap<String, String>> newsList) {
        // newsList must not be null, since its size is read for the log first. The data is
        // replaced, the adapter is built or refreshed, and then the refresh indicator is ended.
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNewData-" + newsList.size());
        this.newsData.clear();
        this.newsData.addAll(newsList);
        updateAdapter();
        refreshing = false;
        newsListFragment.onRefreshComplete();
    }

    @Override
    public void showBannerAndList(ArrayList<HashMap<String, String>> newsList, ArrayList<HashMap<String, String>> adList) {
        setNewData(newsList);
    }

    @Override
    public void showModules(
            ArrayList<HashMap<String, String>> newsList,
            ArrayList<HashMap<String, String>> adList,
            List<InsertModuleBean> insertModuleBeans
    ) {
        // Ads and inserted modules are dropped; only the news items reach the list.
        setNewData(newsList);
    }

    @Override
    public void showModuleCount(int count) {
        // Kept as the cursor for the next load-more request.
        this.lastDocId = count;
    }
    @Override
    public void setModuleLoadingVisible(boolean visible) {
        this.unusedFlag = visible;
        showLoadingFooter(visible);
    }

    @Override
    public void showTopData(ArrayList<HashMap<String, String>> topList) {
        // Empty lists are ignored. Items are appended until initDone is set and replace the list
        // afterwards.
        if (topList.size() > 0) {
            ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + topList.size());
            if (initDone) {
                this.newsData.clear();
            }
            this.newsData.addAll(topList);
            updateAdapter();
        }
    }

    //　下拉刷新
    @Override
    public void onRefresh() {
        ((ColumnListPresenter)columnPresenter).refreshColumnNews();
    }

    @Override
    public void onLoadMore() {
        // Without a network, only the refresh indicator is ended.
        if (InfoHelper.checkNetWork(context)) {
            loadNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    private void initAdapter() {

        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter); //设置Adapter
        }
        // Runs even when no adapter was built, and column must be set by then.
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    private void updateAdapter() {
        if (adapter != null) {
            // setItems receives the same newsData list each time, followed by a redraw.
            adapter.setItems(newsData, column);
            adapter.notifyDataSetChanged();
        } else {
           //adapter = null则调用initAdapter方法（createAdapter）
            initAdapter();
        }
    }

    private NewsListAdapter createAdapter() {
        ProcessUtil.log(simpleClassName, simpleClassName + "-currentColumn-" + column.toString());
        // The adapter is built from newsData and the column's name, style index, top count and
        // parent id. topColumnIndex is never changed in this class, so it is always 0 here.
        return new NewsListAdapter(activity,
                newsData,
                parentColumnId,
                columnName,
                column.getColumnTopNum(),
                topColumnIndex,
                columnStyleIndex,
                column);

    }

    private void loadNextData() {
        // lastDocId stays 0 until showModuleCount has run.
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-thisLastdocID:" + lastDocId);
        ((ColumnListPresenter) columnPresenter).loadMoreColumnNews(lastDocId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError2(String message) {

    }

    public void showException(String message) {
    }

    @Override
    public void onProgress() {

    }

    public void showNetError() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }
}
