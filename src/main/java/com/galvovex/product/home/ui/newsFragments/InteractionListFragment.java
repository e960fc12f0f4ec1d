/*
 * Shows an interaction column's posts in a pull-to-refresh list that loads in pages. The fragment
 * reads a Column from its arguments and builds an InteractionListPresenter in lazyLoad. The
 * presenter answers through the HomeListView callbacks: showList replaces the held items,
 * showMoreList adds to them, and showCount records the lastDocId used for the next page request.
 * The items list is shared with an adapter that is created on the first data delivery and
 * refreshed on later ones. A floating button opens the submit screen when logged in and the login
 * screen otherwise, and the EventBus registration lasts from initViewsAndEvents to onDestroy.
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
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.presenter.InteractionListPresenter;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.listener.HomeListView;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.InteractionAdapter;
import com.galvovex.product.home.ui.adapter.SpecialInteractionAdapter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractionListFragment extends NewsListBaseFragment implements
        NewsListBaseFragment.RefreshListener, HomeListView {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    private BasePresenter presenter;
    private BaseAdapter adapter = null;
    private Column column = null;
    private int columnStyle;
    private int lastDocId = 0;        // 数据加载时需要用到的参数    ，获取当前lastDocID下,加载新数据的的最后一个。
    /**
     * Mutated in place by showList and showMoreList, then pushed to the adapter by refreshAdapter.
     */
    private List<InteractionBean> items = new ArrayList<>();
    /**
     * Set by onRefresh and cleared in showList, so the toast there follows a pull-to-refresh and
     * not the first load.
     */
    private boolean refreshPending = false;

    public InteractionListFragment() {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onComplete2() {
        // Guarded because the bound view may not be set when this callback arrives.
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String url) {
    }

    @Override
    public void onError2(String error) {
    }

    @Override
    public void onCancel() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Requires a "column" entry in the arguments; without it column is null and the next line
        // throws.
        column = (Column) arguments.getSerializable("column");
        // An empty style string maps to 0; any other value must parse as an int, e.g. "214" gives
        // 214, or parseInt throws NumberFormatException.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
        }
        ProcessUtil.log(simpleClassName, simpleClassName + "--columnStyle:" + columnStyle);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        // The presenter exists only after lazyLoad has run, and onRefresh and onLoadMore use it
        // without a null check.
        presenter = new InteractionListPresenter(context, this, column, application);
        presenter.start();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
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
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the submit screen with the current column; others are sent
                // to the login screen instead.
                if (ReaderApplication.isLoggedIn) {//已经登录
                Intent intent = new Intent();
                intent.setClass(InteractionListFragment.this.context, InteractionSubmitActivity.class);
                Bundle mbundle = new Bundle();
                intent.putExtras(mbundle);
                intent.putExtra("column", column);
                startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(InteractionListFragment.this.context, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 注册到事件bus
        EventBus.getDefault().register(this);
        // Passes this fragment as the RefreshListener whose onRefresh and onLoadMore handle the
        // list's gestures.
        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void setRefreshState(boolean isRefreshing, boolean showNightMaskViewIfNeeded) {
        // Keeps the base class's refreshing flag in step; only the start of a refresh is shown
        // here, and showList ends it.
        refreshing = isRefreshing;
        if (isRefreshing) {
            newsListFragment.showRefreshing();
        }
        this.unusedFlag = showNightMaskViewIfNeeded;
    }


    @Override
    public void showList(List newData) {

        //下拉刷新加载第一页
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNewData-" + newData.size());

        // Replaces rather than appends, so a first-page delivery drops everything held before.
        items.clear();
        items.addAll(newData);

        refreshAdapter();

        // Cleared only after the adapter has the new data, then the list's refresh indicator is
        // stopped.
        refreshing = false;
        newsListFragment.onRefreshComplete();

        // The toast appears only for column style "214" and only once per pull, because
        // refreshPending is cleared right here.
        if (refreshPending && column.getColumnStyle().equalsIgnoreCase("214")) {
            refreshPending = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }


    }

    @Override
    public void showCount(int lastDocID) {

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
        // An empty page changes nothing and does not touch the adapter.
        if (moreData.size() > 0) {
            ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + moreData.size());

            // While initDone is true the held items are dropped first, so this batch replaces the
            // list instead of extending it.
            if (initDone) {    // 下拉刷新获取到数据
                items.clear();
            }
            items.addAll(moreData);

            refreshAdapter();
        }
    }

    @Override
    public void onRefresh() {
        // refreshNewsList(0) asks the presenter for the first page again; its answer arrives
        // through showList.
        refreshPending = true;
        ((InteractionListPresenter) presenter).refreshNewsList(0);
    }

    @Override
    public void onLoadMore() {
        // With no network no request is made; onRefreshComplete just stops the list's loading
        // state.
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

        // Called only when the adapter is first built, so this runs once per adapter.
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    private void refreshAdapter() {

        // The first delivery builds the adapter through setupAdapter; later ones hand it the items
        // and call notifyDataSetChanged.
        if (adapter != null) {

            ((InteractionAdapter) adapter).setItems(items);
            adapter.notifyDataSetChanged();

        } else {
            setupAdapter();
        }

    }

    private BaseAdapter createAdapter() {

        ProcessUtil.log(simpleClassName, simpleClassName + "-currentColumn-" + column.toString());

        // Style index 5001 selects SpecialInteractionAdapter and any other index
        // InteractionAdapter; both receive the same items list and column.
        if (column.getColumnStyleIndex() == 5001) {
            return new SpecialInteractionAdapter(context, items, column);
        } else
            return new InteractionAdapter(context, items, column);

    }


    // 上拉加载数据
    private void requestNextPage() {

        // Sends lastDocId and the current item count twice, e.g. with 20 items held and lastDocId
        // 345 the call is loadMoreNewsList(345, 20, 20).
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + "thisLastdocID:" + lastDocId);

        ((InteractionListPresenter) presenter).loadMoreNewsList(lastDocId, items.size(), items.size());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewsAndEvents so EventBus stops delivering to this
        // fragment.
        EventBus.getDefault().unregister(this); // 解注册
    }

    /**
     * 记录收到的粘性事件并将其移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(SiteConfig.LoadState loadState) {
        // Runs on the main thread; the handler only logs isLoaded and drops the sticky event so it
        // is not delivered again to later subscribers.
        ProcessUtil.log(simpleClassName, simpleClassName + "-ListViewToTop-" + loadState.isLoaded);
        EventBus.getDefault().removeStickyEvent(loadState);
    }

}
