/*
 * Shows one news column as a list that supports pull-to-refresh and load-more. A
 * ColumnListPresenter fetches the content and sends it back through the view callbacks. Arguments
 * are read in handleArguments, views are bound in onCreateView, and the presenter is created in
 * lazyLoad. The list callbacks then update newsList and call updateAdapter, which builds one of
 * three adapters on first use, chosen by the column style, and refreshes it afterwards. Inserted
 * modules are merged into newsList at computed positions, and sub-columns become either adapter
 * headers or a tab bar. currentFileId holds the first item seen before a pull-to-refresh, so the
 * adapter can mark it once newer items push it down.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.listener.HomeModuleView;
import com.galvovex.product.home.listener.HomeNoticeView;
import com.galvovex.product.home.listener.LiveNoticeView;
import com.galvovex.product.home.presenter.ColumnListPresenter;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.ColumnAdapter;
import com.galvovex.product.home.ui.adapter.HeaderWrapperAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter2;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.SearchHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsColumnListFragment extends
        NewsListBaseFragment implements NewsListBaseFragment.RefreshListener, HomeModuleView, LiveNoticeView, HomeNoticeView {

    @Bind(R.id.title_bar_layout)
    View titleBar;
    @Bind(R.id.tv_home_title)
    TextView titleName;
    /**
     * Read from the "showTitleBar" argument, default false; onCreateView uses it to decide whether
     * the title bar is shown with the column name.
     */
    private boolean showTitleBar;

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;
    @Bind(R.id.main_news)
    LinearLayout layout;
    /**
     * Stays null until the first updateAdapter call builds it through createAdapter. Its runtime
     * type, not only the style, decides which branch of updateAdapter runs.
     */
    BaseAdapter adapter = null;
    /**
     * Set from the "column" argument and dereferenced at once in handleArguments, so the bundle
     * must carry it. Most later methods use it without a null check.
     */
    Column column = null;
    //是否是父子类目点击。0：否；非0：父栏目id
    protected int parentColumnId = 0;

    private String columnName = "";//当前栏目名称
    private int columnStyleIndex; //当前栏目样式序号
    private int topColumnIndex = 0;   //子栏目面板的当前index

    private int lastDocId = 0;//加载更多时上一页最后一条的id
    protected ArrayList<HashMap<String, String>> newsList = new ArrayList<>(); //数据集
    /**
     * Replaced wholesale by showModules. It becomes null there when showBannerAndList passes null,
     * and insertModules() handles both null and empty.
     */
    protected List<InsertModuleBean> insertModules = new ArrayList<>();
    private ArrayList<LiveNotivceModel> liveNotices = new ArrayList<>();
    /**
     * Set by showLiveNotices and cleared only when createAdapter hands the notices to a newly
     * built HeaderWrapperAdapter.
     */
    private boolean liveNoticesPending = false;

    SearchHeaderView searchHeaderView;

    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;

    private boolean refreshing2 = false;   //是否由下拉刷新触发

    private int thirdColumnIndex = 0;//子栏目导航默认选中的index
    /**
     * Id of the item the adapter marks as selected. It starts as the presenter's cached value,
     * then becomes the first item's fileId captured in onRefresh. showModules resets it to 0
     * unless that item reappears below the top row.
     */
    private Integer currentFileId = 0;

    /**
     * Filled only when the column style is non-empty; only the value "4003" shows the home
     * toolbar.
     */
    private String columnType = "";

    /**
     * Both views are null-checked, so this tolerates being called while the bound fields are null.
     */
    @Override
    public void onComplete2() {
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    //获取页面传值
    @Override
    protected void handleArguments(Bundle bundle) {
        // A missing "column" entry leaves column null, and the dereference two lines below throws.
        column = (Column) bundle.getSerializable("column");
        // 0 means the column was not opened from a parent column.
        parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
        columnName = column.getColumnName();
        // An empty style gives index 0. Otherwise the style must be a decimal number, for example
        // "214" gives 214, or parseInt throws NumberFormatException.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyleIndex = 0;
        } else {
            columnStyleIndex = Integer.parseInt(column.getColumnStyle());
            columnType = column.getColumnType();
        }

        showTitleBar = bundle.getBoolean("showTitleBar", false);

        ProcessUtil.log(simpleClassName, simpleClassName + "--columnStyle:" + columnStyleIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind fills every @Bind field before any of them are touched below.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The toolbar is visible only when the app's homeStyle is 0 and columnType is exactly
        // "4003"; every other combination hides it.
        if (application.appConfig.homeStyle == 0) {
            if (!StringUtils.isBlank(columnType) && "4003".equals(columnType)) {
                home_toolbar_layout.setVisibility(View.VISIBLE);
            } else {
                home_toolbar_layout.setVisibility(View.GONE);
            }
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        return view;
    }

    private ColumnListPresenter columnPresenter;

    @Override
    protected void lazyLoad() {
        // currentFileId starts from the presenter's cached last id, so the first list shown can
        // mark that item.
        columnPresenter = new ColumnListPresenter(context, this, column, parentColumnId, application);
        currentFileId = columnPresenter.getCachedLastDocId();

        // The live view is attached before the live-notice request for style index 225 is issued.
        // The insert-module view is attached only after start().
        columnPresenter.setLiveView(this);
        if (column != null && column.getColumnStyleIndex() == 225) {
            columnPresenter.loadLiveNotices(application.serverUrl, "" + ReaderApplication.siteId);
        }
        columnPresenter.start();
        columnPresenter.setInsertModuleView(this);
        columnPresenter.refreshSubColumns();//请求子栏目数据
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
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // This registration is paired with the unregister in onDestroy; the @Subscribe methods
        // below receive events only while it holds.
        EventBus.getDefault().register(this);

        setupListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
        newsListFragment.setDividerHeight(0);
        // The button opens InteractionSubmitActivity with an empty extras bundle.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                intent1.setClass(context, InteractionSubmitActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
            }
        });
        // Only the column whose name equals ReaderApplication.searchColumnName gets the search
        // header.
        if (!TextUtils.isEmpty(columnName)) {
            if (columnName.equals(ReaderApplication.searchColumnName)) {
                addSearchHeader();
            }
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void setModuleRefreshState(boolean refreshing, boolean loadingMore) {
        // Copies the presenter's state into the base fragment's fields. loadingMore goes into
        // unusedFlag, and the list shows its refreshing indicator only when refreshing is true.
        this.refreshing = refreshing;
        if (refreshing) {
            newsListFragment.showRefreshing();
        }
        this.unusedFlag = loadingMore;
    }

    @Override
    public void showBannerAndList(
            ArrayList<HashMap<String, String>> newsList,
            ArrayList<HashMap<String, String>> adList
    ) {

        // Same as showModules with no inserted modules.
        showModules(newsList, adList, null);

    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList,
                            ArrayList<HashMap<String, String>> adList,
                            List<InsertModuleBean> insertModuleBeans
    ) {

        // Modules and ads are replaced even when newsList is null. In that case the current items
        // are kept and only re-merged and redrawn.
        insertModules = insertModuleBeans;
        extraLists = adList;
        if (newsList != null) {
            // A non-null but empty list clears the data and leaves currentFileId untouched.
            this.newsList.clear();

            if (newsList.size() > 0) {
                ProcessUtil.log(simpleClassName, simpleClassName + "-getNewData-" + newsList.size());

                // note records whether the remembered item was found below the first row. Example:
                // with currentFileId 57, fileIds 60, 58, 57 match at i = 2, so 57 stays marked.
                // fileIds 57, 56 match at i = 0, 12, 11 never match, and both of those cases reset
                // it to 0.
                boolean note = false;
                for (int i = 0; i < newsList.size(); i++) {
                    // Each item scanned before a match must carry a numeric fileId, or
                    // Integer.valueOf throws NumberFormatException.
                    int tmpDocId = Integer.valueOf(newsList.get(i).get("fileId"));
                    if (currentFileId == tmpDocId) {
                        if (i != 0) {
                            note = true;
                        }
                        break;
                    }

                }
                if (!note) {
                    currentFileId = 0;
                }
                this.newsList.addAll(newsList);
            }
        }

        // Modules are merged after the new items are in place, so module positions refer to the
        // fresh list.
        insertModules();
        updateAdapter();

        refreshing = false;
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }

        // refreshing2 is set by onRefresh. The toast and the reset of the flag happen only for
        // style "214", so for other styles the flag stays set.
        if (refreshing2) {
            if (column.getColumnStyle().equalsIgnoreCase("214")) {
                refreshing2 = false;
                ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
            }
        }

    }

    /**
     * Every earlier module row is removed first, so this can run after each data change without
     * duplicating modules. Modules are inserted in list order, each only if its position is within
     * the current size. A module row is not a normal item, so a later module's search steps past
     * rows inserted before it.
     */
    private void insertModules() {
        Iterator<HashMap<String, String>> iter = newsList.iterator();
        while (iter.hasNext()) {
            HashMap<String, String> newsItem = iter.next();
            if (!StringUtils.isBlank(newsItem.get("module"))) {
                iter.remove();
            }
        }

        if (insertModules != null && insertModules.size() > 0) {
            for (InsertModuleBean module : insertModules) {
                if (newsList != null && module.position <= newsList.size()) {
                    int position = findInsertPosition(newsList, module.position);

                    HashMap<String, String> item = new HashMap<>();
                    item.put("module", GsonUtil.toJson(module));
                    newsList.add(position, item);
                }
            }
        }
    }

    /**
     * Returns the first normal item at or after position. Example: rows top, A, B with position 0
     * give 1, because the pinned top row is skipped. When no normal item follows, including when
     * position equals the size, the result is 0 and the module goes to the head of the list.
     */
    private int findInsertPosition(ArrayList<HashMap<String, String>> newsList, int position) {

        int anchor = position;
        for (; anchor < newsList.size(); ++anchor) {
            HashMap<String, String> newsItem = newsList.get(anchor);
            if (isNormalItem(newsItem)) {
                return anchor;
            }
        }

        return 0;
    }

    /**
     * An item is normal unless it is pinned with isTop "true", has a position above 0 as read by
     * MapUtils.getInt, or carries a module key, even a blank one.
     */
    private boolean isNormalItem(HashMap<String, String> newsItem) {
        if (newsItem.containsKey("isTop") && "true".equals(newsItem.get("isTop"))) {
            return false;
        }

        if (newsItem.containsKey("position") && MapUtils.getInt(newsItem, "position") > 0) {
            return false;
        }

        if (newsItem.containsKey("module")) {
            return false;
        }

        return true;
    }

    @Override
    public void showModuleCount(int count) {
        // The count is kept as the load-more cursor that loadNextData passes to
        // loadMoreColumnNews.
        this.lastDocId = count;
    }
    @Override
    public void setModuleLoadingVisible(boolean visible) {
        this.unusedFlag = visible;
        showLoadingFooter(visible);
    }
    @Override
    public void showTopData(ArrayList<HashMap<String, String>> topList) {
        // Empty lists are ignored. Before initDone is set the items are appended, and afterwards
        // they replace the list; modules are not re-merged here.
        if (topList.size() > 0) {
            ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-" + topList.size());
            if (initDone) {
                newsList.clear();
            }
            newsList.addAll(topList);
            updateAdapter();
        }
    }

    //　下拉刷新
    @Override
    public void onRefresh() {
        // Marks the refresh as user-triggered for the toast in showModules.
        refreshing2 = true;
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);
        // The current first item's fileId is remembered, so showModules can keep it marked if
        // newer items now sit above it. An empty list or a non-numeric fileId gives 0.
        if (newsList.size() > 0) {
            try {
                currentFileId = Integer.valueOf(newsList.get(0).get("fileId"));
            } catch (Exception e) {
                e.printStackTrace();
                currentFileId = 0;
            }
        } else {
            currentFileId = 0;
        }

        columnPresenter.refreshColumnNews();
        if (column != null && column.getColumnStyleIndex() == 225) {
            columnPresenter.loadLiveNotices(application.serverUrl, "" + ReaderApplication.siteId);
        }

    }

    /**
     * The "last read here" row of the list was tapped: the list is refreshed from the top.
     */
    public void onLastPositionClick() {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Without a network, only the refresh indicator is ended and no request is made.
        if (InfoHelper.checkNetWork(context)) {
            loadNextData();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    void initAdapter() {

        adapter = createAdapter();

        if (adapter != null) {
            newsListFragment.setAdapter(adapter); //设置Adapter
        }

        // Runs even if no adapter was built, and column must be non-null here.
        newsListFragment.setDateByColumnId(column.getColumnId());

    }

    /**
     * Pushes the current data into whichever adapter createAdapter built, branching on its type.
     * NewsListAdapter2 gets the list for style "214". A plain NewsListAdapter gets items and the
     * selected id. HeaderWrapperAdapter gets ads, the selected id and, for style index 225, live
     * notices. Any other adapter, such as ColumnAdapter, only gets notifyDataSetChanged. The first
     * call builds the adapter instead.
     */
    public void updateAdapter() {

        if (adapter != null) {
            if (column.getColumnStyle().equalsIgnoreCase("214")) {
                if (adapter instanceof NewsListAdapter2) {
                    ((NewsListAdapter2) adapter).updateData(newsList, column);
                }
            } else {
                if (adapter instanceof NewsListAdapter) {
                    ((NewsListAdapter) adapter).setItems(newsList, column);
                    ((NewsListAdapter) adapter).setSelectedNewsId(currentFileId);
                } else if (adapter instanceof HeaderWrapperAdapter) {
                    ((HeaderWrapperAdapter) adapter).setAdItems(extraLists);

                    // The selected id goes to the wrapped list adapter, not to the wrapper.
                    BaseAdapter listAdapter = ((HeaderWrapperAdapter) adapter).getDelegate();
                    if (listAdapter instanceof NewsListAdapter) {
                        ((NewsListAdapter) listAdapter).setSelectedNewsId(currentFileId);
                    }
                    // For style index 225 the notices are re-applied on every update, whether or
                    // not they are pending.
                    if (liveNotices != null && column != null && column.getColumnStyleIndex() == 225) {
                        ((HeaderWrapperAdapter) adapter).setLiveModels(liveNotices);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {

            //adapter = null则调用initAdapter方法（createAdapter）
            initAdapter();
        }
    }

    /**
     * Style "214" gets NewsListAdapter2, "220" gets a ColumnAdapter, and every other style gets a
     * HeaderWrapperAdapter built around the list, this fragment and the ads.
     */
    BaseAdapter createAdapter() {
        ProcessUtil.log(simpleClassName, simpleClassName + "-currentColumn-" + column.toString());
        BaseAdapter adapter1 = null;

        if (column.getColumnStyle().equalsIgnoreCase("214")) {

            adapter1 = new NewsListAdapter2(
                    activity,
                    newsList,
                    parentColumnId,
                    columnName,
                    column.getColumnTopNum(),
                    topColumnIndex,
                    columnStyleIndex,
                    column,
                    this);

        } else if (column.getColumnStyle().equalsIgnoreCase("220")) {

            adapter1 = new ColumnAdapter(
                    activity,
                    newsList,
                    column);

        } else {

            adapter1 = new HeaderWrapperAdapter(
                    activity,
                    newsList,
                    column,
                    this,
                    extraLists
            );
            // Notices that arrived through showLiveNotices are handed over once and the pending
            // flag is cleared. The wrapped adapter also receives currentFileId.
            if (liveNoticesPending && liveNotices != null) {
                liveNoticesPending = false;
                ((HeaderWrapperAdapter) adapter1).setLiveModels(liveNotices);
            }
            ((NewsListAdapter) ((HeaderWrapperAdapter) adapter1).getDelegate()).setSelectedNewsId(currentFileId);
        }
        return adapter1;
    }

    private void loadNextData() {

        ProcessUtil.log(simpleClassName, simpleClassName + "-getNextData-thisLastdocID:" + lastDocId);

        // lastDocId is whatever showModuleCount last stored, or 0 before any call.
        columnPresenter.loadMoreColumnNews(lastDocId);

    }

    /**
     * Delivered on the posting thread, since no thread mode is set. Only for style index 220,
     * holder.count is taken as a file id and added to application.praisedIds. The first list item
     * with that fileId has its countPraise raised by one, so "4" becomes "5".
     */
    @Subscribe
    public void detailPageFollow(SiteConfig.CountHolder holder) {

        if (220 == column.getColumnStyleIndex()) {
            int fileId = holder.count;
            application.praisedIds.add("" + fileId);
            for (HashMap<String, String> news : newsList) {
                if (fileId == MapUtils.getInt(news, "fileId")) {
                    news.put("countPraise", "" + (MapUtils.getInt(news, "countPraise") + 1));
                    break;
                }
            }
            // Skipped if the event arrives before any adapter exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Ad rows set by showModules; given to a new HeaderWrapperAdapter and later refreshed through
     * setAdItems.
     */
    private ArrayList<HashMap<String, String>> extraLists;

    /**
     * As a sticky subscriber it also receives a LoadState posted before registration. It only logs
     * the event and removes it, so the event is not delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(SiteConfig.LoadState loadState) {
        ProcessUtil.log(simpleClassName, simpleClassName + "-ListViewToTop-" + loadState.isLoaded);
        EventBus.getDefault().removeStickyEvent(loadState);
    }

    @Override
    public void showSubscribeColumns(ArrayList<Column> columns) {
        // For style indexes 227 and 205 the columns feed the HeaderWrapperAdapter's header, and
        // nothing happens for other adapter types or an empty list. Every other style shows the
        // columns as a tab bar, or hides the bar when there are none.
        if (column.getColumnStyleIndex() == 227
                || column.getColumnStyleIndex() == 205
                ) {

            if (adapter != null && adapter instanceof HeaderWrapperAdapter) {

                if (columns != null) {
                    if (columns.size() > 0) {

                        ArrayList<Column> tmpColumns = new ArrayList<>();
                        // A 205 column drops sub-columns that are themselves style 205. For
                        // example, styles 205, 101, 205 leave only the 101 column.
                        if (column.getColumnStyleIndex() == 205) {
                            for (int i = 0; i < columns.size(); i++)
                                if (columns.get(i).getColumnStyleIndex() != 205) {
                                    tmpColumns.add(columns.get(i));
                                }
                        } else {
                            tmpColumns.addAll(columns);
                        }

                        ((HeaderWrapperAdapter) adapter).setColumns(tmpColumns);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        } else {
            if (columns != null && columns.size() > 0) {

                // Old tabs are removed first, so repeated calls do not stack tabs.
                thirdColumnView.removeAllTabs();
                thirdColummBg.setVisibility(View.VISIBLE);
                thirdColumnView.initTabs(context,
                        columns,
                        thirdColumnIndex,
                        new BaseActivity.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // This local column shadows the field, so the tapped sub-column is
                                // what gets recorded and opened.
                                Column column = columns.get(position);
                                if (column != null) {
                                    Log.i("", "callBack: 点击了栏目：" + column.getColumnName() + ",栏目id：" + column.getColumnId());
                                    // The tap is recorded before ColumnFragmentActivity starts
                                    // with the sub-column's id, name and Column object as extras.
                                    ColumnHitManager.getInstance(application).recordHit(column.getColumnId());
                                    Intent intent1 = new Intent();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("thisAttID", column.getColumnId());
                                    bundle1.putString("columnName", column.getColumnName() + "");
                                    bundle1.putSerializable("column", column);
                                    intent1.putExtras(bundle1);
                                    intent1.setClass(activity, ColumnFragmentActivity.class);
                                    NewsColumnListFragment.this.activity.startActivity(intent1);
                                }
                            }
                        });

            } else {
                if (thirdColummBg != null) {
                    thirdColummBg.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public void showNotice(String notice) {
        // The notice text is not used; the call only hides the tab bar background.
        thirdColummBg.setVisibility(View.GONE);
    }

    /**
     * The header is added above the list rows, and tapping it opens SearchNewsActivity.
     */
    private void addSearchHeader() {
        searchHeaderView = new SearchHeaderView(context);
        newsListFragment.addHeaderView(searchHeaderView);

        searchHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        // Only events of type 2 are handled: the adapter is refreshed and the theme is reapplied
        // to the root layout.
        if (event.type == 2) {
            updateAdapter();
            if (layout != null) {
                ThemeApplier.applyTheme(context, layout, application.getThemeMode());
            }
        }
    }

    @Override
    public void onError2(String message) {

    }

    public void showException(String message) {
    }

    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> models) {

        // The pending flag lets createAdapter pass these notices on if no adapter exists yet. When
        // one does exist, updateAdapter applies them for style index 225.
        this.liveNoticesPending = true;
        this.liveNotices = models;
        updateAdapter();

    }

    @Override
    public void onProgress() {

    }

    public void showNetError() {

    }

    @Override
    protected int getLayoutId() {
        // NewsLocColumnListFragment returns the same layout id.
        return R.layout.news_column_list_fragment;
    }

}
