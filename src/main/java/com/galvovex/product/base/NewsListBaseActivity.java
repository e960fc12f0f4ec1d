/*
 * Gives a news-list activity pull-to-refresh and load-at-bottom handling. setupListView registers
 * this class with the list, and each event sets either refreshing or loadingMore, never both,
 * before forwarding to the supplied RefreshListener. One load-more footer is built in
 * setupListView and is shown or removed through setLoadingFooter.
 */
package com.galvovex.product.base;

import android.view.Gravity;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.LoadMoreFooter;

public abstract class NewsListBaseActivity extends BaseActivity implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    public boolean refreshing = false;
    public boolean initFlag = false;
    public boolean loadingMore = false;
    public boolean unusedFlag = false;

    public LoadMoreFooter loadingFooter = null;
    public ListViewOfNews listView;
    private RefreshListener listener;

    @Override
    protected void initListeners() {
        initFlag=true;
    }

    /**
     * Must run before setLoadingFooter, which needs both listView and the footer built here. The
     * two abstract switches decide which list events reach this class.
     */
    public void setupListView(ListViewOfNews listView, RefreshListener listener) {
        this.listView = listView;
        this.listView.setCacheColorHint(activityContext.getResources().getColor(R.color.transparent));
        this.listView.setFadingEdgeLength(0);
        this.listener = listener;

        initLoadingFooter();

        if (isRefreshEnabled()) {
            this.listView.setonRefreshListener(this);
        }
        if (isLoadMoreEnabled()) {
            this.listView.setOnGetBottomListener(this);
        }
    }

    public void initLoadingFooter() {
        loadingFooter = new LoadMoreFooter(activityContext);
        loadingFooter.setTextView(activityContext.getString(R.string.newslist_more_loading_text));
        loadingFooter.setGravity(Gravity.CENTER);
    }

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isLoadMoreEnabled();

    public void setLoadingFooter(boolean visible) {
        if (visible) {
            loadingFooter.setTextView(activityContext.getString(R.string.newslist_more_loading_text));
            // Adds the footer only while the list's footer count is not exactly 1. With 0 it is
            // added and with 1 it is left as is, so repeated calls do not stack copies.
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(loadingFooter);
            }
        } else {
            listView.removeFooterView(loadingFooter);
        }
    }

    @Override
    public void onRefresh() {
        // initFlag, set when listeners are initialized, is cleared by the first refresh or bottom
        // event.
        if (initFlag) {
            initFlag = false;
        }
        refreshing = true;
        loadingMore = false;

        listener.onRefresh();
    }

    @Override
    public void onGetBottom() {
        if (initFlag) {
            initFlag = false;
        }
        refreshing = false;
        loadingMore = true;

        listener.onLoadMore();
    }

    /**
     * 下拉刷新和上拉加载更多事件监听接口
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
