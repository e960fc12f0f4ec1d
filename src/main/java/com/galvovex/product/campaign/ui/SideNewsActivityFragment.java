/*
 * Shows a paged list of activity entries for one column, fed by an ActivityListPresenter through
 * the ActivityListView callbacks. handleArguments supplies the column and lazyLoad creates and
 * starts the presenter. Pull-to-refresh and load-more ask the presenter for pages. It answers
 * through setLoadState, showNewData, showMoreData and setHasMore, which keep the activities list,
 * the adapter and the has-more flag in step.
 */
package com.galvovex.product.campaign.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.presenter.ActivityListPresenter;
import com.galvovex.product.campaign.view.ActivityListView;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideNewsActivityFragment extends NewsListBaseFragment implements NewsListBaseFragment.RefreshListener, ActivityListView {
    /**
     * Page index last requested: onRefresh resets it to 0 and onLoadMore increments it before each
     * request, so the first load-more after a refresh asks for page 1.
     */
    private int pageNo;
    /**
     * Single list shared with the adapter: showNewData replaces its contents, showMoreData extends
     * them, and refreshAdapter then pushes them to the adapter.
     */
    private List<ActivityBean> activities = new ArrayList<>();

    private Column column;
    private BaseAdapter adapter = null;

    @Bind(R.id.activitylist_fragment)
    ListViewOfNews dataView;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressView;
    private boolean isRefreshing = false;
    private ActivityListPresenter presenter;


    @Override
    protected void lazyLoad() {
        // The presenter exists only from this point, so onRefresh and onLoadMore depend on
        // lazyLoad having run first.
        presenter = new ActivityListPresenter(this, application);
        presenter.start();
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
        setupListView(dataView, this);
        dataView.setHeaderDividersEnabled(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_silde_news_acitivity;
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
    protected void handleArguments(Bundle arguments) {
        // The column must be set before the first page arrives, because initAdapter hands it to
        // the adapter and reads its column id.
        column = (Column) arguments.getSerializable("column");
        ProcessUtil.log(simpleClassName, simpleClassName + "--columnStyle:" + column);

    }

    @Override
    public void onComplete2() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        adapter = createAdapter();
        if (adapter != null)
            dataView.setAdapter(adapter);
        dataView.setDateByColumnId(column.getColumnId());
    }

    private BaseAdapter createAdapter() {
      ActivityAdapter adapter = new ActivityAdapter(context,activities, column);
        return adapter;
    }

    private void refreshAdapter() {
        // The adapter is built lazily on the first data delivery and then kept. The cast holds
        // because createAdapter always builds an ActivityAdapter.
        if (adapter != null) {
            ((ActivityAdapter) adapter).setData(activities);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }


    @Override
    public void setLoadState(boolean isLoadingData, boolean _hasMore) {
        refreshing = isLoadingData;
        if (isLoadingData) {
            dataView.showRefreshing();
        }
        // unusedFlag holds the presenter's has-more answer and gates onLoadMore.
        unusedFlag = _hasMore;
    }

    @Override
    public void showNewData(List<ActivityBean> newList) {
        ProcessUtil.log(simpleClassName, simpleClassName + "-getNewData-" + newList.size());
        activities.clear();
        activities.addAll(newList);
        refreshAdapter();
        refreshing = false;
        dataView.onRefreshComplete();
    }

    @Override
    public void showMoreData(List<ActivityBean> moreList) {
        // An empty page changes nothing and triggers no adapter refresh.
        if (moreList.size() > 0) {
            ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + moreList.size());
            // When initDone is set, the incoming page replaces the list instead of being appended
            // to it.
            if (initDone) {
                activities.clear();
            }
            activities.addAll(moreList);
            refreshAdapter();
        }
    }

    @Override
    public void onError2(String msg) {

    }

    @Override
    public void setHasMore(boolean hasMore) {
        unusedFlag = hasMore;
        showLoadingFooter(hasMore);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        pageNo = 0;
        presenter.loadNewData();
    }

    @Override
    public void onLoadMore() {
        // A page is requested only with a network and a true has-more flag. Otherwise the list's
        // loading state is ended at once.
        if (InfoHelper.checkNetWork(context) && unusedFlag) {
            presenter.loadNextData(++pageNo);
        } else {
            dataView.onRefreshComplete();
        }
    }

    /**
     * Only event type 2 is handled. It redraws the current rows on the main thread without
     * changing the data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent s) {
        switch (s.type) {
            case 2:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(String msg) {

    }
}
