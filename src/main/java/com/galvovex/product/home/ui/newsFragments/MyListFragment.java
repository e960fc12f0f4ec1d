/*
 * Shows the user's interaction posts for an integer type taken from the arguments, with
 * pull-to-refresh and paged loading. lazyLoad builds a ColumnInteractionPresenter for that type,
 * and its callbacks showList and showMoreList fill the shared items list, which refreshAdapter
 * pushes into a CollectAdapter2 created on the first delivery. showCount stores lastDocId for the
 * next page request. The add button opens the submit screen with the type as an extra, and
 * EventBus registration lasts from initViewsAndEvents to onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.home.presenter.ColumnInteractionPresenter;
import com.galvovex.product.home.presenter.InteractionListPresenter;
import com.galvovex.product.home.listener.HomeListView;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.CollectAdapter2;
import com.galvovex.product.home.ui.adapter.InteractionAdapter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyListFragment extends NewsListBaseFragment implements
        NewsListBaseFragment.RefreshListener, HomeListView {

    @Bind(R.id.newslist_fragment)ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)FloatingActionButton addBtn;
    private BasePresenter presenter;
    private BaseAdapter adapter = null;
    private int lastDocId = 0;		//数据加载时需要用到的参数    ，获取当前lastDocID下,加载新数据的的最后一个。
    /**
     * Shared with the adapter; mutated in place by showList and showMoreList before refreshAdapter
     * runs.
     */
    private List items = new ArrayList<>();
    private boolean refreshPending = false;
    /**
     * Read from the arguments; it selects the presenter's data, feeds the adapter and is sent to
     * the submit screen.
     */
    int type;
    private int styleIndex;
    public MyListFragment(){}

    @Override public void onProgress() {}
    @Override public void onComplete2() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }
    @Override public void onSuccess(String url) {}
    @Override public void onError2(String error) {}
    @Override public void onCancel() {}
    @Override protected int getLayoutId() { return R.layout.news_column_list_fragment; }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Bundle.getInt yields 0 when no "type" entry is present.
        type = arguments.getInt("type");
        ProcessUtil.log(simpleClassName, simpleClassName + "--columnStyle:" + styleIndex);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        // The presenter exists only after lazyLoad, and onRefresh and onLoadMore use it without a
        // null check.
        presenter = new ColumnInteractionPresenter(context, this, type,application);
        presenter.start();
    }

    @Override protected boolean isLoadMoreEnabled() { return true; }

    @Override protected void onVisible() {
        ProcessUtil.log(simpleClassName, simpleClassName + "-onUserVisible-");
    }

    @Override protected void onInvisible() {
        ProcessUtil.log(simpleClassName, simpleClassName + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyListFragment.this.context, InteractionSubmitActivity.class);
                Bundle mbundle = new Bundle();
                intent.putExtras(mbundle);
                // Sends the type rather than a Column, since this fragment holds no column.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // 注册到事件bus
        EventBus.getDefault().register(this);
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void setRefreshState(boolean isRefreshing, boolean showNightMaskViewIfNeeded) {
        // Keeps the base class's refreshing flag in step; showList clears it when data arrives.
        refreshing = isRefreshing;
        if (isRefreshing) {
            newsListFragment.showRefreshing();
        }
        this.unusedFlag = showNightMaskViewIfNeeded;
    }

    @Override
    public void showList(List newData) {
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNewData-" + newData.size());

        // A first-page delivery replaces everything held before.
        items.clear();
        items.addAll(newData);

        refreshAdapter();

        refreshing = false;
        // Stops the list's refresh indicator once the adapter has the new items.
        newsListFragment.onRefreshComplete();
    }

    @Override public void showCount(int lastDocID) {
        // Kept for requestNextPage, which sends it as the paging cursor.
        this.lastDocId = lastDocID;
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        this.unusedFlag = isVisible;
        showLoadingFooter(isVisible);
    }

    @Override
    public void showMoreList(List moreData) {
        // An empty page leaves the list and adapter untouched.
        if (moreData.size() > 0) {
            ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + moreData.size());

            // While initDone is true the held items are dropped first, so this batch replaces the
            // list.
            if (initDone) { // 下拉刷新获取到数据
                items.clear();
            }
            items.addAll(moreData);

            refreshAdapter();
        }
    }

    @Override public void onRefresh() {
        refreshPending = true;
        ((InteractionListPresenter) presenter).refreshNewsList(0);
    }

    @Override
    public void onLoadMore() {
        // With no network no request is made and the list's loading state is ended.
        if (InfoHelper.checkNetWork(context)) {
            requestNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
    }

    private void refreshAdapter() {
        // The first delivery creates the adapter; later ones hand it the items and notify it.
        if (adapter != null) {
            ((InteractionAdapter) adapter).setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }

    }

    private BaseAdapter createAdapter() {
        // Either branch builds a CollectAdapter2 over items with the type as both text and number,
        // e.g. type 5002 gives (activity, items, "5002", 5002).
        return type == 5001
                ? new CollectAdapter2(activity, items, type + "", type)
                :new CollectAdapter2(activity, items, type + "", type);
    }

    // 上拉加载数据
    private void requestNextPage() {
        // Sends lastDocId and the item count twice, e.g. 15 items and lastDocId 90 give
        // loadMoreNewsList(90, 15, 15).
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + "thisLastdocID:" + lastDocId);
        ((InteractionListPresenter) presenter).loadMoreNewsList(lastDocId, items.size(), items.size());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewsAndEvents.
        EventBus.getDefault().unregister(this); // 解注册
    }

    /**
     * 记录收到的粘性事件并将其移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(SiteConfig.LoadState loadState) {
        // Runs on the main thread; it only logs isLoaded and removes the sticky event so it is not
        // delivered again.
        ProcessUtil.log(simpleClassName, simpleClassName + "-ListViewToTop-" + loadState.isLoaded);
        EventBus.getDefault().removeStickyEvent(loadState);
    }
}
