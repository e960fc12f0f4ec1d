/*
 * Lists subscribed columns that have cached news for offline reading, and downloads fresh content
 * for them on demand. initViewsAndEvents starts loadCache, wires the host activity's right
 * title-bar view as a download button and builds the bottom popup view. loadCache reads each
 * column's cached news list on a pool thread and keeps only articles with articleType 0. On the
 * main thread it swaps the results into the columns and articleLists fields shared with the
 * adapter. showDownloadPopup dims the window, shows the popup and runs a ColumnDownloader whose
 * callback reloads the cache and posts a ColumnRefreshEvent that this fragment also receives.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.api.UrlBuilder;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.memberCenter.service.ColumnRefreshEvent;
import com.galvovex.product.memberCenter.adapter.OfflineDownloadColumnsAdapter;
import com.galvovex.product.util.ColumnDownloader;
import com.galvovex.product.util.NetworkUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OfflineDownloadFragment extends BaseFragment {

    @Bind(R.id.offline_list)
    ListView listView;

    @Bind(R.id.download_toast)
    TextView downToast;

    private OfflineDownloadColumnsAdapter columnsAdapter;

    private ColumnDownloader downloadTask;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar progressBar;

    /**
     * Parallel lists: entry i holds the filtered articles of columns.get(i). The adapter gets
     * these same list objects, so they are cleared and refilled in place, never replaced.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> articleLists = new ArrayList<>();
    private ArrayList<Column> columns = new ArrayList<>();
    /**
     * Set by onResume; loadCache's background step waits until it is true.
     */
    private boolean resumed = false;
    private final String logTag = getClass().getSimpleName();

    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;
    /**
     * Taken from the host activity's title bar, not bound from this fragment's layout.
     */
    TextView downloadButton;

    private View bottomView;
    private TextView cancelView;
    private TextView columnNumView;
    private PopupWindow popupWindow;
    private TextView netStateView;
    private TextView downloadProgressView;
    private NumberProgressBar numberProgressBar;
    /**
     * The host activity's window and attributes, dimmed while the popup shows and restored on
     * dismiss.
     */
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private CacheManager cacheManager;

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_download_fragment;
    }

    public void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showContentView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
        // Registration happens on lazy load and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases the wait loop in loadCache's background step.
        resumed = true;
    }

    /**
     * show decides whether an empty result opens the download popup by itself when the network is
     * available. onSuccess passes false, so a cache that is still empty does not reopen it.
     */
    private void loadCache(final boolean show) {
        Log.d(logTag,"loadCache");
        showLoadingView();
        // Built off the main thread, then put in the adapter's lists in onPostExecute.
        final ArrayList<Column> loadedColumns = new ArrayList<>();
        final ArrayList<ArrayList<HashMap<String, String>>> loadedArticleLists = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.d(logTag, "onPreExecute");
            }

            @Override
            protected Void doInBackground(Void... params) {
                Log.d(logTag, "doInBackground");
                for (int i = 0; i < ReaderApplication.subscribedColumns.size(); i++) {
                    Column column = ReaderApplication.subscribedColumns.get(i);
                    // The cache key joins a fixed prefix, the column's news-list URL and the site
                    // id, as "news_list_" + url + "_siteID_" + siteId.
                    String url = UrlBuilder.getNewsListUrl(application.baseUrl, column.getColumnId(), 0L, 0, 0);
                    Log.d(logTag, "url--" + url);
                    String json = cacheManager.getAsString("news_list_" + url + "_siteID_" + ReaderApplication.siteId);
                    Log.d(logTag, "getmap--start");
                    if (!StringUtils2.isEmpty(json)) {
                        HashMap<String, Object> map = new HashMap<>();
                        try {
                            // Only JSON with a "list" value yields articles, wrapped in the map
                            // shape parseArticles reads, with version "0" and hasMore false.
                            // Malformed JSON throws, and continue skips that column.
                            if (!StringUtils2.isEmpty(json) && json.contains("list")) {
                                String array = new JSONObject(json).getString("list");
                                if (!StringUtils2.isEmpty(array)) {
                                    map.put("version", "0");
                                    map.put("hasMore", false);
                                    map.put("articles", array);
                                }
                            }
                        } catch (Exception e) {
                            continue;
                        }
                        ArrayList<HashMap<String, String>> articles = ApiClient.parseArticles(map);
                        // Articles with a non-zero articleType are dropped through the iterator's
                        // remove, which is allowed while iterating.
                        ListIterator<HashMap<String, String>> it = articles.listIterator();
                        while (it.hasNext()) {
                            HashMap<String, String> article = it.next();
                            if (MapUtils.getInt(article, "articleType") != 0) {
                                it.remove();
                            }
                        }
                        // Columns left with no articles are skipped, so both lists stay aligned
                        // index by index.
                        if (articles != null && articles.size() > 0) {
                            loadedColumns.add(column);
                            loadedArticleLists.add(articles);
                        }
                    }
                    Log.d(logTag, "getmap--end");
                }
                // the list is only shown once the fragment has been resumed
                while (!resumed) {
                    try {
                        // Polls in 100 ms steps; an interrupt only prints the stack trace, and the
                        // loop keeps waiting.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread, so the shared lists change only where the adapter reads
                // them.
                showContentView();
                columns.clear();
                columns.addAll(loadedColumns);
                articleLists.clear();
                articleLists.addAll(loadedArticleLists);
                if(columns.size() > 0){
                    Log.d(logTag, "getview--start");
                    // The first non-empty result creates and attaches the adapter. Later results
                    // reuse it and only notify, since it holds the same list objects.
                    if(columnsAdapter == null) {
                        columnsAdapter = new OfflineDownloadColumnsAdapter(context, columns,
                                articleLists);
                        listView.setAdapter(columnsAdapter);
                    }else {
                        columnsAdapter.notifyDataSetChanged();
                    }
                    Log.d(logTag, "getview--end");
                }else {
                    // On an empty result the existing adapter is notified so old rows disappear,
                    // and the tip layout is shown.
                    if (columnsAdapter != null) {
                        columnsAdapter.notifyDataSetChanged();
                    }
                    tipLayout.setVisibility(View.VISIBLE);
                    // This runs only after initViewsAndEvents has returned, so loadDataIfNeeded
                    // has already set the bottom view and window fields that showDownloadPopup
                    // uses.
                    if(show && NetworkUtil.isNetworkAvailable(context)){
                        showDownloadPopup();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initViewsAndEvents() {
        cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
        loadCache(true);

        // The host activity must be a ColumnFragmentActivity; any other host makes this cast throw
        // ClassCastException.
        downloadButton = (TextView) ((ColumnFragmentActivity) getActivity()).getRightView();

        downloadButton.setText("下载");

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadPopup();
            }
        });

        loadDataIfNeeded();
    }

    /**
     * Loads no data: it captures the host window and its attributes, then inflates the bottom
     * popup view and finds its views. showDownloadPopup depends on all of these.
     */
    private void loadDataIfNeeded() {
        window = getActivity().getWindow();
        windowParams =window.getAttributes();

        bottomView = View.inflate(getActivity(), R.layout.office_download_bottom_view, null);
        columnNumView = (TypefaceTextView) bottomView.findViewById(R.id.column_num);
        netStateView = (TypefaceTextView) bottomView.findViewById(R.id.net_state);
        downloadProgressView = (TypefaceTextView) bottomView.findViewById(R.id.download_progress);
        cancelView = (TypefaceTextView) bottomView.findViewById(R.id.cancel_download);
        numberProgressBar = (NumberProgressBar) bottomView.findViewById(R.id.numberProgessBar);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only while visible. It stops the most recent downloader, if any, and
                // closes the popup, whose dismiss listener restores the window alpha.
                if (cancelView.getVisibility() == View.VISIBLE) {
                    if(downloadTask != null){
                        downloadTask.cancel();
                    }
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The popup is created once and reused. It is focusable and closes on outside touches.
     */
    private void showDownloadPopup() {
        if(popupWindow == null){
            popupWindow = new PopupWindow(bottomView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }

        popupWindow.setOutsideTouchable(true);

        // Alpha 0.7 dims the activity behind the popup; the dismiss listener sets it back to 1.
        windowParams.alpha = 0.7f;
        window.setAttributes(windowParams);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });

        // Without a network the popup stays open with a no-network label, and no download starts.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            netStateView.setText("无网络");
            return;
        }

        if (application.appConfig.isWifi) {
            netStateView.setText("正在使用Wifi");
        } else {
            netStateView.setText("正在使用4G");
        }

        // Each call builds a new ColumnDownloader over the subscribed columns and replaces
        // downloadTask, so cancel reaches only the latest one.
        Context context = this.context;
        NumberProgressBar progressBar = this.numberProgressBar;
        TextView progressView = this.downloadProgressView;
        TextView columnNumView = this.columnNumView;
        TextView downToast = this.downToast;
        ArrayList<Column> columns = ReaderApplication.subscribedColumns;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // On success: toast, close the popup, hide the tip, show the count, post a refresh
                // event 2 s later, then reload the cache without the automatic popup.
                ToastUtil.showShortToast(OfflineDownloadFragment.this.context,"下载完成");
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if(tipLayout.getVisibility() == View.VISIBLE){
                    tipLayout.setVisibility(View.GONE);
                }
                updateDownToast();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The code -1 event also reaches dissDownLoadSize here, which hides the
                        // download count about two seconds after it appears.
                        EventBus.getDefault().post(new ColumnRefreshEvent(-1, "下载新闻"));
                    }
                },2000L);
                loadCache(false);
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showShortToast(OfflineDownloadFragment.this.context,"下载失败");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onStart() {

            }
        };
        downloadTask = new ColumnDownloader(context, progressBar, progressView, columnNumView,downToast,
                columns, resultCallback);
        downloadTask.downloadNext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateDownToast(){
        // Counts entries in articleLists as they stand when called, one per column with cached
        // articles.
        downToast.setText("已为您下载" + articleLists.size() + "条新闻");
        downToast.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissDownLoadSize(ColumnRefreshEvent columnRefreshEvent) {
        // Hides the count only for code -1 events while it is visible.
        if (columnRefreshEvent.code == -1 && downToast.getVisibility() == View.VISIBLE) {
            downToast.setVisibility(View.GONE);
        }
    }

    public void onSuccess2(String result) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError2(String error) {

    }
}
