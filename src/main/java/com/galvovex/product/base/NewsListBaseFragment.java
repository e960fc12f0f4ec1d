/*
 * Provides the same refresh and load-more relay as the activity version, for fragments, but the
 * footer is built in initViewsAndEvents and no list styling is applied. showLoadingFooter works on
 * the list given to setupListView and shows the loading text. setLoadingFooter works on whatever
 * list is passed in and shows the "more" text. Both move the one shared footer object.
 */
package com.galvovex.product.base;

import android.view.Gravity;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.LoadMoreFooter;

public abstract class NewsListBaseFragment extends BaseFragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    public boolean refreshing = false;
    public boolean initDone = false;
    public boolean loadingMore = false;
    public boolean unusedFlag = false;

    public LoadMoreFooter loadingFooter = null;
    public ListViewOfNews listView;
    private RefreshListener listener;

    @Override
    protected void initViewsAndEvents() {
        initDone = true;
        initLoadingFooter();
    }

    /**
     * The footer comes from initViewsAndEvents, not from here, so that method must run before any
     * footer call.
     */
    public void setupListView(ListViewOfNews listView, RefreshListener listener) {
        this.listView = listView;
        this.listener = listener;

        if (isRefreshEnabled()) {
            this.listView.setonRefreshListener(this);
        }

        if (isLoadMoreEnabled()) {
            this.listView.setOnGetBottomListener(this);
        }
    }

    public void initLoadingFooter() {
        loadingFooter = new LoadMoreFooter(context);
        loadingFooter.setTextView(context.getString(R.string.newslist_more_loading_text));
        loadingFooter.setGravity(Gravity.CENTER);
    }

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isLoadMoreEnabled();

    public void showLoadingFooter(boolean visible) {
        if (visible) {
            loadingFooter.setTextView(context.getString(R.string.newslist_more_loading_text));
            // With no footer the footer is added, and with exactly one it is skipped, so repeated
            // calls do not add it twice.
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(loadingFooter);
            }
        } else {
            listView.removeFooterView(loadingFooter);
        }
    }

    /**
     * Uses the same footer object as showLoadingFooter, so the label set here is what that footer
     * shows wherever it is attached.
     */
    public void setLoadingFooter(ListViewOfNews listView2, boolean visible) {
        if (visible) {
            loadingFooter.setTextView(context.getString(R.string.newslist_more_text));
            if (listView2.getFooterViewsCount() != 1) {
                listView2.addFooterView(loadingFooter);
            }
        } else {
            listView2.removeFooterView(loadingFooter);
        }
    }

    @Override
    public void onRefresh() {
        if (initDone) {
            initDone = false;
        }
        refreshing = true;
        loadingMore = false;

        listener.onRefresh();
    }

    @Override
    public void onGetBottom() {
        if (initDone) {
            initDone = false;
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
