/*
 * Shows a paged list of news items for one column, loaded in pages of 20 through ApiClient fetches
 * followed by cached reads. onCreate reads the column id and name from the arguments, and
 * onCreateView binds the views and starts LoadTask, which resets paging, loads sub-columns and the
 * first page, then builds the adapter. Pull-to-refresh reruns LoadTask, and reaching the list
 * bottom runs loadMore, which appends the page before the last shown id. pageOffset, hasMore and
 * newsList are shared between the UI thread and these background tasks.
 */
package com.galvovex.product.politicalSituation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.presenter.ColumnListPresenter;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.listener.HomeModuleView;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.politicalSituation.adapter.SituationAdapter;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

/**
 * NewApi is suppressed because each executeOnExecutor call sits behind an SDK_INT check that falls
 * back to execute() on older releases.
 */
@SuppressLint("NewApi")
public class PoliticalSituationFragment extends android.support.v4.app.Fragment implements HomeModuleView{

    private String tag = "PoliticalSituationFragment";

    private Context context;

    private Activity activity;

    private ReaderApplication app = null;

    @Bind(R.id.polits_newslist)
    ListViewOfNews listView;
    @Bind(R.id.polits_progress)
    MaterialProgressBar progressView;//进度条
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;
    @Bind(R.id.tv_home_title)
    View tvTitle;


    // 栏目信息
    private int attId = 0;
    private String parentColumnName = "";
    private String columnName;
    /**
     * Sub-columns of attId, replaced by each LoadTask; showNews uses only the second entry.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();

    /**
     * Items shown in the list; replaced by each LoadTask, appended to by loadMore, and null
     * whenever loadNews returns null.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
    /**
     * True when the lookahead read after a full page of 20 found more cached items; gates loadMore
     * and decides whether the footer stays.
     */
    private boolean hasMore;
    /**
     * Set by pull-to-refresh so LoadTask keeps the list visible and later ends the refresh
     * animation.
     */
    private boolean refreshing = false;
    /**
     * Blocks a second loadMore while one is running; cleared in its onPostExecute.
     */
    private boolean loadingMore = false;
    private LoadMoreFooter footerView = null;


    private SituationAdapter adapter;

    /**
     * Offset of the next page to request; reset to 0 by LoadTask and advanced by 20 only after a
     * full page.
     */
    private int pageOffset = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        activity = getActivity();
        app = (ReaderApplication) activity.getApplicationContext();

        readArguments();

    }

    /**
     * getArguments() must be non-null because args is used unchecked; a missing key gives attId 0
     * and an empty name, and columnName is set only when the name is non-null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        attId = args.containsKey("thisAttID") ? args.getInt("thisAttID")
                : 0;
        parentColumnName = args.containsKey("theParentColumnName") ? args
                .getString("theParentColumnName") : "";

        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();
            columnName = parentColumnName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.politicalsituation,container,false);
        ButterKnife.bind(this, v);
        initViews(v);
        LoadTask task = new LoadTask();
        // Newer releases get THREAD_POOL_EXECUTOR so the task does not queue behind other
        // AsyncTasks on the default serial executor; releases up to HONEYCOMB_MR1 use plain
        // execute().
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            task.execute();
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return  v;
    }

    private void initViews(View v) {
        tvTitle.setVisibility(View.GONE);
        homeTopRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only posts ToggleState(true) on the default EventBus; any reaction
                // comes from that event's subscribers.
                EventBus.getDefault().post(new SiteConfig.ToggleState(true));
            }
        });
        // Created once here; showNews and loadMore add or remove it as hasMore changes.
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        listView.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the task starts so onPreExecute leaves the list visible instead of
                // showing the progress bar.
                refreshing = true;
                LoadTask task = new LoadTask();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    task.execute();
                } else {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                loadMore();
            }
        });
    }


    // 加载新闻列表
    public ArrayList<HashMap<String, String>> loadNews() {
        // Fetches the page at pageOffset and reads it back from the cache for today's date; only a
        // full page of 20 triggers a lookahead. Example: 20 items at offset 0 move pageOffset to
        // 20, fetch the page before the 20th item's id, and a non-empty cached read at offset 20
        // sets hasMore. With 13 items pageOffset stays 0 and hasMore becomes false, and a null
        // read leaves hasMore unchanged.
        ArrayList<HashMap<String, String>> news = null;
        //获取新闻列表
        ApiClient.fetchNews(context, app.serverUrl, pageOffset,
                20, attId, ReaderApplication.siteId);
        news = ApiClient.getCachedNews(context, pageOffset,
                20, DateUtil.getCurrentDate(), attId);
        if (news != null) {
            if (news.size() == 20) {
                pageOffset += 20;
                ApiClient.fetchNewsBefore(
                        context,
                        app.serverUrl,
                        pageOffset,
                        20,
                        attId,
                        MapUtils.getInt(news.get(news.size() - 1), "id"),
                        ReaderApplication.siteId);
                ArrayList<HashMap<String, String>> tempNews = ApiClient
                        .getCachedNews(context, pageOffset,
                                20,
                                DateUtil.getCurrentDate(),
                                attId);
                if (tempNews != null && tempNews.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }
        return news;
    }

    // 加载新闻列表
    public ArrayList<HashMap<String, String>> loadNewsBefore(int lastId) {
        // Same paging as loadNews, but the first fetch starts before lastId and the lookahead uses
        // fetchNews at the advanced offset. Example: at pageOffset 20 a full page moves it to 40,
        // and the cache at 40 decides hasMore.
        ArrayList<HashMap<String, String>> news = null;
        //获取新闻列表
        ApiClient.fetchNewsBefore(context, app.serverUrl, pageOffset,
                20, attId, lastId,
                ReaderApplication.siteId);
        news = ApiClient.getCachedNews(context, pageOffset,
                20, DateUtil.getCurrentDate(), attId);
        if (news != null) {
            if (news.size() == 20) {
                pageOffset += 20;
                ApiClient.fetchNews(
                        context,
                        app.serverUrl,
                        pageOffset,
                        20,
                        attId,
                        ReaderApplication.siteId);
                ArrayList<HashMap<String, String>> tempNews = ApiClient
                        .getCachedNews(context, pageOffset,
                                20,
                                DateUtil.getCurrentDate(),
                                attId);
                if (tempNews != null && tempNews.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }
        return news;
    }


    protected void loadMore() {
        // The global loading flag is set even when the guard below starts nothing.
        ReaderApplication.isLoadingNews = true;
        // The loadingMore guard stops repeated bottom events from starting overlapping requests
        // for the same page.
        if (hasMore && !loadingMore) {
            loadingMore = true;
            footerView.setTextView(context
                    .getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
            // lastId is read on the UI thread before the task starts; with an empty list nothing
            // is fetched and an empty page is appended.
            final boolean hasLastId = newsList != null && newsList.size() > 0;
            final int lastId = hasLastId ? MapUtils.getInt(newsList.get(newsList.size() - 1), "id") : 0;
            AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> task = new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>() {
                @Override
                protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                    ArrayList<HashMap<String, String>> tempNews = new ArrayList<HashMap<String, String>>();
                    if (hasLastId) {
                        tempNews = loadNewsBefore(lastId);
                    }
                    return tempNews;
                }

                @Override
                protected void onPostExecute(ArrayList<HashMap<String, String>> tempNews) {
                    // Runs on the UI thread: appends the page, pushes the list to the adapter
                    // built by showNews, and restores the footer's idle text.
                    loadingMore = false;
                    if (tempNews != null && newsList != null) {
                        newsList.addAll(tempNews);
                    }
                    adapter.setNewsList(newsList);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    footerView.setTextView(context
                            .getString(R.string.newslist_more_text));
                    footerView.setProgressVisibility(View.GONE);
                    // When the lookahead found nothing the footer is removed; otherwise it is
                    // re-added if the footer count is not 1.
                    if (!hasMore) {
                        listView.removeFooterView(footerView);
                    } else {
                        if (listView.getFooterViewsCount() != 1) {
                            listView.addFooterView(footerView);
                        }
                    }
                }
            };
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
    /**
     * HomeModuleView callbacks, reached when the ColumnListPresenter created in showNews reports
     * back; each one ignores the call.
     */
    @Override
    public void showModuleCount(int count) {

    }

    @Override
    public void onSuccess(String bean) {

    }

    @Override
    public void showTopData(ArrayList<HashMap<String, String>> topData) {

    }

    @Override
    public void showBannerAndList(ArrayList<HashMap<String, String>> banner, ArrayList<HashMap<String, String>> topData) {

    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> banner, ArrayList<HashMap<String, String>> topData, List<InsertModuleBean> moduleList) {

    }

    @Override
    public void setModuleLoadingVisible(boolean visibility) {

    }

    @Override
    public void setModuleRefreshState(boolean state, boolean smoothToTop) {

    }

    @Override
    public void onError2(String errorMsg) {

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onComplete2() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Full reload used for the first load and for every pull-to-refresh; it restarts paging from
     * offset 0 and rebuilds the adapter.
     */
    private class LoadTask extends AsyncTask<Void, Integer, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting here, on the UI thread before doInBackground, makes every reload begin at
            // the first page.
            pageOffset = 0;
            if (!refreshing) {
                progressView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            // Sub-columns are requested and then read back, so columns reflects that request
            // before news loading begins.
            ApiClient.requestSubColumns(context, app.serverUrl, ReaderApplication.siteId, attId, 0L);
            columns = ApiClient.getSubColumns(context, ReaderApplication.siteId, attId);
            ReaderApplication.isLoadingNews = true;
            // Replaces the shared newsList field from the background thread; later loadMore calls
            // append to this same list.
            newsList = loadNews();
            return newsList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> newsList) {
            showNews(newsList);
        }

        protected void showNews(ArrayList<HashMap<String, String>> newsList) {
            // Ends a pull-to-refresh animation before the list content changes.
            if(refreshing){
                refreshing = false;
                listView.onRefreshComplete();
            }


            // The footer is added only when the count is not already 1, so repeated reloads do not
            // stack footers.
            if (listView.getFooterViewsCount() != 1)
                listView.addFooterView(footerView);
            if (newsList != null && newsList.size() > 0) {
                // A new adapter on every load discards items appended by earlier loadMore calls.
                adapter = new SituationAdapter(context, app, newsList,
                        parentColumnName,attId);
                if (app.columns!= null) {
                    for (Column column : app.columns) {
                        // Each app column with style index 108 has its news refreshed by a
                        // presenter reporting to this fragment, and is passed to the adapter as
                        // its module column.
                        if (column.getColumnStyleIndex() == 108) {
                            new ColumnListPresenter(context,PoliticalSituationFragment.this,column,attId,app).refreshColumnNews();

                            adapter.setModuleColumn(column);
                        }
                    }
                }
                // Only the second sub-column is passed on, and only when there are at least two.
                if (columns != null && columns.size() > 1) {
                    adapter.setSubColumn(columns.get(1));
                }
                listView.setAdapter(adapter);

                if (hasMore) {
                    footerView.setTextView(context
                            .getString(R.string.newslist_more_text));
                } else {
                    listView.removeFooterView(footerView);
                }

            } else {
                // A null or empty result only shows a short toast; the footer added above stays.
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
            }

            // Both branches end here, undoing onPreExecute by hiding the progress bar and showing
            // the list.
            progressView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }
}
