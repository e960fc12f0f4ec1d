/*
 * Drives the splash screen's config loading. startDownload clears the data-error flag, shows
 * loading on the view and starts SplashDownloadService with a SplashDownloadReceiver. The receiver
 * turns each DownloadProgress value sent with code 8344 into flags and view calls. Once a 202 has
 * arrived and no 206 has come since the last startDownload, the cached config is read and given to
 * the view. The flags belong to the presenter, so they persist across results and across calls to
 * startDownload.
 */
package com.galvovex.product.welcome.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.welcome.view.SplashView;
import com.galvovex.product.welcome.beans.ConfigResponse;

public class SplashPresenterImpl implements SplashContract {
    private static final String TAG = "SplashPresenterImpl";


    private Context context = null;
    private SplashView view = null;
    private boolean configDownloaded = false;
    /**
     * Starts true and is only ever set to true here.
     */
    private boolean columnsDownloaded = true;
    private boolean netError = false;
    private boolean dataError = false;
    public CacheManager cache;

    public SplashPresenterImpl(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void startDownload() {
        dataError = false;
        view.showConfigLoading();
        Intent service = new Intent(context, SplashDownloadService.class);
        // new Handler() uses the calling thread's looper, so onReceiveResult runs on that thread.
        service.putExtra("receiver", new SplashDownloadReceiver(new Handler()));
        context.startService(service);
    }

    @SuppressLint("ParcelCreator")
    public class SplashDownloadReceiver extends ResultReceiver{

        public SplashDownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Other result codes change no flag but still reach the config check below.
            if(resultCode == 8344) {
                int progress = resultData.getInt("DownloadProgress");
                // 202 marks the config ready; 205 and 206 also notify the view.
                if(progress == 202) {

                    configDownloaded = true;
                } else if(progress == 204) {
                    columnsDownloaded = true;
                } else if(progress == 205) {
                    netError = true;
                    view.showNetError();
                } else if(progress == 206) {
                    dataError = true;
                    view.showError(context.getString(R.string.loading_error));
                }
            }

            Log.i(TAG, TAG + ", isConfigDownload=" + configDownloaded + ", isTemplateDownload="  + ", isColumnDownload=" + columnsDownloaded + ", isDataError=" + dataError + ", isNetError=" + netError);

            // dataError is cleared by each new startDownload, so a retry that gets 202 loads the config.
            if(configDownloaded && !dataError) {

                loadCachedConfig();

            }
        }
    }

    private void loadCachedConfig() {
        // The view hears that the config is loaded before the cache is read, even when nothing is
        // cached.
        view.onConfigLoaded();
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
        String cacheJson = cache.getAsString("cache_config_appID_" + ReaderApplication.appId);
        // Rejects null, an empty string and the literal text "null" in any letter case.
        if (cacheJson != null && !"null".equalsIgnoreCase(cacheJson) && cacheJson.length() > 0) {
            ConfigResponse rsp = ConfigResponse.objectFromData(cacheJson);
            view.showSplashConfig(rsp);
        }
    }


    @Override
    public void release() {
    }
}
