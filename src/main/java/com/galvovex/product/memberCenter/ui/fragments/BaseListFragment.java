/*
 * Shows a paged list of items that a subclass-supplied presenter loads, with pull-to-refresh and
 * load-more. initViewsAndEvents builds the shared items list and asks the subclass for the adapter
 * and then the presenter. The presenter reports back through the ListDataView callbacks:
 * refreshItems replaces the list, onItemsLoaded appends a page, and showEmpty shows the empty
 * text. A page of exactly 20 entries turns the loading footer on, so the next scroll to the end
 * calls onLoadMore. onProgress and onComplete2 show and hide the progress bar around each load.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 功能： 自定义的ColumnFragment
 * 用来展示列表数据的Fragment
 */
public abstract class BaseListFragment extends NewsListBaseFragment
        implements NewsListBaseFragment.RefreshListener, ListDataView {
    /**
     * Read from the "column" argument in handleArguments.
     */
    public Column column;

    private BaseAdapter adapter;
    /**
     * Rebuilt in initViewsAndEvents just before createAdapter runs, so a subclass can hand this
     * list to its adapter. The load callbacks change it in place and never replace it.
     */
    public List items;

    private BaseMemberPresenter presenter;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.myquiz_prepare_ll)
    TextView text;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    @Override
    public void onSuccess(String tip) {

    }

    @Override
    public void onError2(String error) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * The null checks cover calls that arrive while the bound views are not set.
     */
    @Override
    public void onProgress() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete2() {
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    protected abstract BaseMemberPresenter createPresenter();

    protected abstract BaseAdapter createAdapter();

    /**
     * The first load, once the list is visible, through the presenter that initViewsAndEvents
     * made. With no presenter there is no load.
     */
    @Override
    protected void lazyLoad() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * The list and its presenter are set up only when the subclass supplies an adapter. With a
     * null adapter there is no list, no presenter and no load.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        title_bar_layout.setVisibility(View.GONE);
        items = new ArrayList<>();
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);

            listView = newsListFragment;
            setupListView(listView, this);
            presenter = createPresenter();
        }
    }

    @Override
    protected void handleArguments(Bundle argemusts) {
        column = (Column) argemusts.getSerializable("column");
    }

    /**
     * Appends a page to the current items. A page of exactly 20 leaves the footer on because more
     * may follow: with 20 the footer shows, and with 7 it hides. A null or empty page only hides
     * the footer and does not redraw the list.
     */
    @Override
    public void onItemsLoaded(List list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            if (list.size() == 20) {
                showLoadingFooter(true);
            } else {
                showLoadingFooter(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            showLoadingFooter(false);
        }
    }

    /**
     * Also hides the footer, so no further page is requested. setBounds is needed because
     * setCompoundDrawables draws the icon at its current bounds, and a drawable fresh from
     * resources has no bounds.
     */
    @Override
    public void showEmpty() {
        showLoadingFooter(false);
        text.setVisibility(View.VISIBLE);
        text.setText(getEmptyText());
        Drawable top = getResources().getDrawable(getEmptyIconRes());
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        text.setCompoundDrawables(null, top, null, null);
    }

    /**
     * 为空时显示的文本
     */
    public abstract String getEmptyText();

    protected abstract int getEmptyIconRes();

    /**
     * Replaces the whole list, as after a refresh. The list passed in must be non-null. A
     * non-empty result hides any empty text that is showing; an empty result switches to
     * showEmpty.
     */
    @Override
    public void refreshItems(List list) {
        items.clear();
        items.addAll(list);
        if (list.size() > 0) {
            if (list.size() == 20) {
                showLoadingFooter(true);
            } else {
                showLoadingFooter(false);
            }
            if (text != null && text.getVisibility() == View.VISIBLE) {
                text.setVisibility(View.GONE);
            }
        } else {
            showEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs the presenter, which exists only when createAdapter returned an adapter.
     */
    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // Without a network no page is requested. The refresh state is ended here so the list does
        // not stay in its loading state.
        if (InfoHelper.checkNetWork(context)) {
            presenter.loadNextPage();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

}
