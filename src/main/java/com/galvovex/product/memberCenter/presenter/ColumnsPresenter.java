/*
 * Loads the member-center column list from a bundled JSON asset, records the column with style 301
 * in the application and the cache, and hands the columns to the view. start shows progress and
 * then reads the asset on the calling thread. loadRemoteColumns separately fetches columns for the
 * member's userId on an AsyncTask and passes the raw response string, or null, to view.onSuccess.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ColumnsPresenter implements BasePresenter {
    private MemberCenterView view;
    private Context context;
    private ReaderApplication app;
    private Column column;
    public CacheManager cache;

    public ColumnsPresenter(Context context, MemberCenterView view, ReaderApplication app, Column column) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.app = app;
        // The cache is opened with the application-wide context, not the context passed in.
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void start() {
        view.onProgress();
        loadColumnsFromAssets();
    }

    public void loadColumnsFromAssets() {
        String sourceData = null;
        AssetManager assets = context.getAssets();

        try {
            InputStream is = null;

            is = assets.open("membercenter.js");

            // The buffer is sized by available() and filled by a single read call.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            sourceData = new String(buffer, "utf8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        ColumnsResponse columnsResponse = GsonUtil.fromJson(sourceData, ColumnsResponse.class);
        // When parsing yields null, the view gets neither onSuccess nor onComplete2 from this
        // method.
        if (columnsResponse != null) {
            // onSuccess(null) always comes first; onColumnsLoaded and onComplete2 follow only when
            // the column list is present.
            view.onSuccess(null);
            if (columnsResponse.columns != null) {
                //缓存消息树栏目
                saveMessageTreeColumn(columnsResponse.columns);
                view.onColumnsLoaded(columnsResponse.columns);
                view.onComplete2();
            }
        }
    }

    /**
     * 缓存样式为301的消息树栏目及其id
     */
    private void saveMessageTreeColumn(ArrayList<Column> columns) {
        // Only the first style-301 column is kept; with none, the app field and cache key keep
        // their earlier values.
        for (Column column : columns) {
            if (301 == column.getColumnStyleIndex()) {
                app.messageTreeColumn = column;
                cache.put("messageTreeColumnId", column.getColumnId());
                break;
            }
        }
    }

    public void loadRemoteColumns() {
        Account account = app.getAccount();
        String userId;
        try {
            // A missing account or member throws here and is caught to fall back to "0".
            userId = account.getMember().getUserid();
        } catch (Exception e) {
            e.printStackTrace();
            userId = "0";
        }
        // The fallback "0" is not blank, so the request still runs; only a blank userid read from
        // the member skips it.
        if (!StringUtils.isBlank(userId)) {
            new AsyncTask() {
                @Override
                protected void onPostExecute(Object o) {
                    // onPostExecute runs on the main thread, so the view is called there.
                    onResult((String) o);
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    String result = requestData((String[]) params);
                    return result;
                }

                protected String requestData(String... params) {
                    // Runs on the background thread with the single userId passed to execute.
                    return ApiClient.fetchColumns("xy", params[0]);
                }

                protected void onResult(String result) {
                    // An empty response is reported to the view as null.
                    if (StringUtils2.isEmpty(result)) {
                        view.onSuccess(null);
                    } else {
                        view.onSuccess(result);
                    }
                }

            }.execute(new String[]{userId});
        } else {
            view.onSuccess(null);
        }


    }
}
