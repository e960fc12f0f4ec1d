/*
 * Downloads selected news columns for offline reading, one column at a time. downloadNext fetches
 * a column's article list over Retrofit and caches it, then hands the JSON to an AsyncTask that
 * fetches and caches each article body on a background thread. When that task finishes, its
 * onPostExecute calls downloadNext again, so the columns form a chain driven by columnIndex. Every
 * cache key written is collected in savedCacheKeys and stored under one per-site key when the
 * chain ends or is cancelled. Progress goes through a Handler so the background task can move the
 * progress bar on the thread that built this object.
 */
package com.galvovex.product.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.data.ContentLoader;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.api.UrlBuilder;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ColumnDownloader {
    private ContentLoader articleParser = new ContentLoader();
    private Context context;
    private final ReaderApplication app;
    public CacheManager cache;
    private NumberProgressBar progressBar;
    private TextView percentText, sizeText, countText;
    private final String tag = getClass().getSimpleName();
    /**
     * Message codes understood by the Handler built in each constructor; MSG_RESERVED is accepted
     * but does nothing.
     */
    private final int MSG_SET_MAX = 10, MSG_PROGRESS= 11, MSG_RESET_PROGRESS=12, MSG_RESERVED=13;
    /**
     * Read only at the start of downloadNext, so a column already being downloaded runs to its end
     * before the cancel takes effect.
     */
    public boolean cancelled = false;
    /**
     * Index of the next column to start; it is advanced but never reset, so one instance walks its
     * list once.
     */
    int columnIndex = 0;
    /**
     * totalCount is set from MSG_SET_MAX by the first constructor's Handler and is the denominator
     * of the percentage text.
     */
    int totalCount = 0, failCount;
    List<Column> columns = new ArrayList<>();
    private ResultCallback callback;
    /**
     * Grows with each cached column list and article, and is written to the cache and cleared when
     * the chain stops.
     */
    ArrayList<String> savedCacheKeys = new ArrayList<>();

    /**
     * Keeps only columns whose style index is 201 or 101 and shows how many remain; its Handler
     * also updates the percentage text.
     */
    public ColumnDownloader(Context context, NumberProgressBar progressBar, TextView percentText, TextView sizeText, TextView countText, List<Column> columnlist, ResultCallback callback) {
        this.context = context;
        this.progressBar = progressBar;
        // Filtering below removes from this copy, so the caller's list is left as it was.
        columns.clear();
        this.columns.addAll(columnlist);
        this.percentText = percentText;
        this.sizeText = sizeText;
        this.countText = countText;
        for (ListIterator<Column> lit = columns.listIterator(); lit.hasNext();) {
            Column col = lit.next();
            if (col.getColumnStyleIndex() != 201 && col.getColumnStyleIndex() != 101) {
                lit.remove();
            }
        }
        // For example, five columns passed with two matching styles shows "2".
        this.sizeText.setText(String.valueOf(columns.size()));
        app = (ReaderApplication) context.getApplicationContext();
        failCount = 0;
        cache = CacheManager.getInstance( ReaderApplication.applicationContext);
        this.callback = callback;

        // A Handler created with no Looper argument is bound to the constructing thread's Looper,
        // so this constructor must run on a thread that has one, usually the main thread; messages
        // sent from doInBackground are then handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_SET_MAX:
                        ColumnDownloader.this.progressBar.setMax(msg.arg1);
                        totalCount = msg.arg1;
                        break;

                    case MSG_PROGRESS:
                        ColumnDownloader.this.progressBar.setProgress(msg.arg1);
                        // Skips the percentage while no MSG_SET_MAX has arrived or the article
                        // list was empty, avoiding division by zero.
                        if (totalCount > 0) {
                            // Integer division: arg1 3 with totalCount 8 gives 300 / 8 = 37, shown
                            // as "37%".
                            String percentstr = String.format("%d", msg.arg1 * 100 / totalCount);
                            percentText.setText(percentstr + "%");
                        }
                        break;

                    case MSG_RESET_PROGRESS:
                        ColumnDownloader.this.progressBar.setProgress(0);
                        break;

                    case MSG_RESERVED:
                        break;
                }
            }
        };
    }

    /**
     * Set only by the second constructor.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * Keeps only columns with style index 101; this variant has no text views, and its Handler
     * only moves the progress bar.
     */
    public ColumnDownloader(Context context, NumberProgressBar progressBar, AlertDialog.Builder dialog, List<Column> columnlist, ResultCallback callback) {
        this.context = context;
        this.progressBar = progressBar;
        columns.clear();
        this.columns.addAll(columnlist);
        this.dialogBuilder = dialog;
        for (ListIterator<Column> lit = columns.listIterator(); lit.hasNext();) {
            if ( lit.next().getColumnStyleIndex() != 101) {
                lit.remove();
            }
        }
        app = (ReaderApplication) context.getApplicationContext();
        failCount = 0;
        cache = CacheManager.getInstance( ReaderApplication.applicationContext);
        this.callback = callback;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_SET_MAX:
                        ColumnDownloader.this.progressBar.setMax(msg.arg1);
                        break;

                    case MSG_PROGRESS:
                        ColumnDownloader.this.progressBar.setProgress(msg.arg1);
                        break;

                    case MSG_RESET_PROGRESS:
                        ColumnDownloader.this.progressBar.setProgress(0);
                        break;

                    case MSG_RESERVED:
                        break;
                }
            }
        };
    }

    /**
     * Both the entry point and the continuation of the chain; with an empty column list the first
     * call stores an empty key list and reports success at once.
     */
    public void downloadNext() {
        if (cancelled) {
            cache.put("offlineDownloadKey" + ReaderApplication.siteId, savedCacheKeys);
            savedCacheKeys.clear();
            callback.onFail("已取消");
            return;
        }
        if (columnIndex < columns.size()) {
            // Bar is reset for each new column before its list request is sent.
            progressBar.setProgress(0);
            downloadColumn(columns.get(columnIndex));
            // downloadColumn only enqueues the request, so the index moves on before the response
            // arrives.
            columnIndex++;
        } else {
            // All columns done: the keys are stored as one list for the current site, then cleared
            // so a later call starts empty.
            cache.put("offlineDownloadKey" + ReaderApplication.siteId, savedCacheKeys);
            savedCacheKeys.clear();
            callback.onSuccess("完成");
        }
    }

    //下载栏目列表
    private void downloadColumn(Column col) {
        Log.d(tag, "download--columnlist--" + col.getColumnName());
        // The same URL is part of the list's cache key, so the cached list is tied to these exact
        // request parameters.
        final String url = UrlBuilder.buildColumnUrl(app.serverUrl, col.getColumnId(), 0, 0, 0);
        UrlBuilder.getService().getColumnArticles(url).enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call arg0, Response arg1) {
                // On an unsuccessful response or a network failure the callback gets onFail(null)
                // and downloadNext is not called, so the chain stops at this column.
                if (arg1!=null && arg1.isSuccess()) {
                    if (arg1.body()!=null && arg1.body().toString()!=null) {
                        Log.d(tag, "download--columnlist--success");
                        String resultstr = StringUtils2.normalize(arg1.body().toString());
                        String cacheKey = "news_list_" + url + "_siteID_" + ReaderApplication.siteId;
                        // Empty text is not cached, but it is still passed to startArticleParse,
                        // whose task is what moves on to the next column.
                        if (!StringUtils2.isEmpty(resultstr)) {
                            cache.put(cacheKey, resultstr);
                            savedCacheKeys.add(cacheKey);
                        }

                        startArticleParse(resultstr);
                    }
                } else {
                    if(callback != null){
                        callback.onFail(null);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(Call arg0, Throwable arg1) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * Turns a column's list JSON into article maps, keeps those with articleType 0, and downloads
     * each one in order on the background thread, posting the count and per-article progress to
     * the Handler.
     */
    class ArticleListTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String jsonStr = params[0];
            HashMap<String, Object> tempMap = new HashMap<String, Object>();
            try {
                // The contains check is a quick test before JSON parsing; without a non-empty
                // "list" value tempMap stays empty.
                if (!StringUtils2.isEmpty( jsonStr) && jsonStr.contains("list")) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String listStr = jsonObject.getString("list");
                    if (!StringUtils2.isEmpty( listStr)) {
                        tempMap.put("version", "0");
                        tempMap.put("hasMore", true);
                        tempMap.put("articles", listStr);
                    }
                }
            } catch (Exception e) {
                // A JSON error ends the task without downloading anything, but onPostExecute still
                // runs and the chain continues.
                return null;
            }

            ArrayList<HashMap<String, String>> articleList = ApiClient.parseArticles(tempMap);
            ListIterator<HashMap<String, String>> lit = articleList.listIterator();
            while (lit.hasNext()) {
                HashMap<String, String> map = lit.next();
                // Only articleType 0 is kept: types 0, 1, 0 leave two articles and a bar maximum
                // of 2.
                int articleType = MapUtils.getInt(map, "articleType");
                if (articleType != 0) {
                    lit.remove();
                }
            }

            // obtainMessage and sendToTarget deliver these from the background thread to the
            // Handler's thread.
            Message msg = handler.obtainMessage();
            msg.what = MSG_SET_MAX;
            msg.arg1 = articleList.size();
            msg.sendToTarget();
            for (int i = 0; i < articleList.size(); i++) {
                HashMap<String, String> map = articleList.get(i);
                // downloadArticle blocks, so each progress message follows the fetch of that
                // article; arg1 is the zero-based index i.
                downloadArticle(map);
                msg = handler.obtainMessage();
                msg.what = MSG_PROGRESS;
                msg.arg1 = i;
                msg.sendToTarget();
            }

            return null;
        }

        //在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d(tag, "download--allarticles--success");

            // Runs on the UI thread after doInBackground, including after an early return, and
            // starts the next column.
            downloadNext();
        }
    }

    private Handler handler;

    // 开始解析id list
    private void startArticleParse(String html) {
        new ArticleListTask().execute(html);
    }

    /**
     * Only raises the flag; no request or task in progress is stopped.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Runs on the background thread and blocks until the content has been fetched. Null or empty
     * content is not cached.
     */
    private void downloadArticle(HashMap<String, String> map) {
        Log.d(tag, "download--articlecontent--" + map.get("title"));
        String articleHtml = articleParser.fetchContent(map.get("contentUrl"));
        if (StringUtils2.isEmpty(articleHtml)) {
            return;
        }
        // Key built from colID, fileId and siteId, so downloading the same article again
        // overwrites the earlier entry.
        String cacheKey = "news_detail_" + map.get("colID") + "_" + map.get("fileId") + "_siteID_"
                + ReaderApplication.siteId;
        cache.put(cacheKey, articleHtml);

        // Called from the background task, adding to the same list that downloadColumn adds to.
        savedCacheKeys.add(cacheKey);

        Log.d(tag, "download--articlecontent--success");
    }
}
