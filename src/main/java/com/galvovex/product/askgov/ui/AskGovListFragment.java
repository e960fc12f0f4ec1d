/*
 * Shows a paged list of ask-government entries, an ask button and, optionally, third-level
 * category tabs. lazyLoad builds an AskGovPresenter for the groupId from the arguments and starts
 * it. The presenter reports back through AskGovView: showAskList replaces listData, appendAskList
 * adds a page, setPageNo stores the page for the next load-more, and onProgress and onComplete2
 * toggle the spinner. listData is the single list the adapter is built on. Pull-to-refresh and
 * load-more are forwarded to the presenter. When isShowTitleBar is true, a background task
 * fetches, caches and parses categories into tabs, and each tab opens a new AskGovActivity.
 */
package com.galvovex.product.askgov.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.adapter.AskGovAdapter;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.askgov.presenter.AskGovPresenter;
import com.galvovex.product.askgov.view.AskGovView;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskGovListFragment extends NewsListBaseFragment implements AskGovView, NewsListBaseFragment.RefreshListener {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews listView;//新闻列表View


    private boolean autoLoad = true;

    //新闻列表progress
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressinner;



    @Bind(R.id.add_btn)
    TextView askBtn;//提交按钮


    // 三级栏目标题栏和分割线
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnBar;

    // 三级栏目标题栏和分割线
    @Bind(R.id.third_column_bg)
    View thirdColumnLayout;


    private CacheManager cacheManager;
    private AskGovAdapter adapter;

    private Activity hostActivity;
    /**
     * One Column per category entry from the server, kept in server order; tab positions index
     * into this list.
     */
    private ArrayList<Column> categoryList;//存放第三级标题cat

    /**
     * Declared as BasePresenter, so onRefresh and onLoadMore cast it to AskGovPresenter. It stays
     * null until lazyLoad runs.
     */
    private BasePresenter presenter;
    private ArrayList<AskGovBean> listData = new ArrayList<>();

    private boolean isShowTitleBar;
    private int groupId;
    /**
     * Last value passed to setPageNo, sent back with the next load-more request; it is 0 until the
     * presenter sets it.
     */
    private int pageNo;

    private Column column;

    private boolean refreshRequested = false;


    @Override
    protected int getLayoutId() {
        return R.layout.ask_gov_list_fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    @Override
    protected void lazyLoad() {
        hostActivity = getActivity();
        cacheManager = CacheManager.getInstance(context);
        // groupId must already have been read by handleArguments, because the presenter is built
        // with it here.
        presenter = new AskGovPresenter(context, this, application, groupId);
        presenter.start();

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // A missing key yields the Bundle defaults: 0 for groupId, false for isShowTitleBar and
        // null for column.
        this.groupId = arguments.getInt("groupId");
        this.isShowTitleBar = arguments.getBoolean("isShowTitleBar");
        column = (Column) arguments.getSerializable("column");
    }


    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();

        setupListView(listView, this);
        if (!isShowTitleBar) {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams1.setMargins(0, 0, 0, PhoneValidator.dpToPx(context, 108.0F));
        }

        askBtn.setVisibility(View.VISIBLE);

        askBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked on each click, so logging in later makes the button
                // open the submit screen without recreating the fragment.
                if (ReaderApplication.isLoggedIn) {
                    Intent intent = new Intent();
                    intent.setClass(hostActivity, AskGovSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    // The submit screen gets the same column this fragment received in its
                    // arguments.
                    bundle.putSerializable("column", column);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //没有登录就跳入登录页面
                    Intent it = new Intent();
                    it.setClass(context, NewLoginActivity.class);
                    startActivity(it);

                }
            }
        });
        // Categories are loaded only when the tab bar is wanted. AskGovActivity always passes
        // false, so fragments it hosts never fetch them.
        if (isShowTitleBar) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                new CategoryLoadTask().execute();
            } else {
                // On newer platforms the task goes to the shared thread pool instead of the
                // default serial executor, so it does not wait behind other AsyncTasks.
                new CategoryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    private void setupAdapter() {
        adapter = new AskGovAdapter(getActivity(), listData, column);
        listView.setAdapter(adapter);
    }

    /**
     * The adapter is created on the first delivery of data. Later calls hand the same listData
     * instance back and ask the rows to redraw.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.setData(listData);
            adapter.notifyDataSetChanged();
        } else {
            setupAdapter();
        }
    }

    @Override
    public void onSuccess(String json) {

    }

    @Override
    public void onError2(String error) {

    }

    @Override
    public void onProgress() {
        if (progressinner != null)
            progressinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete2() {
        if (progressinner != null)
            progressinner.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        refreshRequested = true;
        ((AskGovPresenter) presenter).refreshAskList(groupId);
    }

    @Override
    public void onLoadMore() {

        // With no network, no page is requested and the list's loading state is ended at once, so
        // it does not stay stuck in loading.
        if (InfoHelper.checkNetWork(context)) {

            ((AskGovPresenter) presenter).loadMoreAskList(listData.size(), groupId, pageNo);
        } else {
            listView.onRefreshComplete();
        }

    }

    @Override
    public void showAskList(ArrayList<AskGovBean> askGovBeanArrayList) {

        // The list is cleared and refilled in place, not replaced, so the adapter keeps referring
        // to the same list object.
        listData.clear();
        listData.addAll(askGovBeanArrayList);

        refreshList();
        // Clears the base class's refreshing flag once a full list has arrived.
        refreshing = false;

        progressinner.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    @Override
    public void appendAskList(ArrayList<AskGovBean> askGovBeanArrayList) {

        //有数据更新时才去刷新
        if (askGovBeanArrayList!=null&&askGovBeanArrayList.size()>0){
            listData.addAll(askGovBeanArrayList);
            refreshList();
        }
        // The loading state is ended even for a null or empty page, so the footer closes when
        // nothing more comes back.
        listView.onRefreshComplete();
    }

    @Override
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public void showRefreshing(boolean isShow) {
        // The presenter's refreshing indicator is shown as the base class's loading footer.
        showLoadingFooter(isShow);
    }

    @Override
    public void setLoadingState(boolean isLoadMoreState, boolean isRefreshState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 显示第三栏目栏位
     */
    private void setupThirdColumnBar() {
        // A null or empty category list leaves the tab bar hidden.
        if (categoryList != null && categoryList.size() > 0) {
            thirdColumnLayout.setVisibility(View.VISIBLE);
            thirdColumnBar.initTabs(context, categoryList, 0, new BaseActivity.OnItemClickListener() {

                @Override
                public void onItemClick(int columnId) {

                    // The callback's columnId is used as a position in categoryList. The real
                    // column id is then read from that entry.
                    int groupId = categoryList.get(columnId).getColumnId();
                    String groupName = categoryList.get(columnId).getColumnName();
                    // A category with no name opens nothing.
                    if (groupName != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, AskGovActivity.class);
                        Bundle bundle = new Bundle();
                        // The new screen's fragment gets this category's id and the parent column.
                        // Because AskGovActivity sets isShowTitleBar to false, it shows no tabs of
                        // its own.
                        bundle.putInt("groupId", groupId);
                        bundle.putString("groupName", groupName);
                        bundle.putSerializable("column", column);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private class CategoryLoadTask extends android.os.AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {


            // Builds the QA category URL for the current site and fetches it on the background
            // thread.
            return ApiClient.fetch(ApiClient.buildCatsUrl(application.serverUrl, ReaderApplication.siteId, "QA"));
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so parsing here can touch the tab views
            // directly.
            if (result != null) {

                parseCategories(result);
            }
        }
        protected void parseCategories(String result) {

            if (result != null) {

                // The raw response is cached before parsing, under a key that includes the site
                // id; site 5, for example, is cached as getCats_QA_siteID_5.
                cacheManager.put("getCats_QA_siteID_" + ReaderApplication.siteId, result);
                // The response is expected to be a JSON array of string-to-string objects.
                ArrayList<Map<String, String>> catList = (ArrayList<Map<String, String>>) GsonUtil
                        .fromJsonType(result, new TypeToken<ArrayList<Map<String, String>>>() {
                        }.getType());

                // A fresh list on every load, so a second load replaces the earlier categories
                // instead of adding to them.
                categoryList = new ArrayList<Column>();
                categoryList.clear();
                if (catList != null) {
                    for (Map<String, String> catItem : catList) {
                        Column catalog = new Column();

                        // A missing or non-numeric catID makes Integer.parseInt throw
                        // NumberFormatException, which ends the parse before the tab bar is built.
                        catalog.setColumnId(Integer.parseInt(catItem.get("catID")));
                        catalog.setColumnName(catItem.get("catName"));
                        categoryList.add(catalog);
                    }


                }

                if (isShowTitleBar) {
                    setupThirdColumnBar();
                }

            }
        }
    }

    /**
     * 刷新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent refreshEventMedal) {
        // Only type 2 events act here. They redraw the existing rows and do not reload listData.
        if (refreshEventMedal.type == 2) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
