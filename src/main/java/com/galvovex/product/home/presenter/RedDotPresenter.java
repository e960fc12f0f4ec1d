/*
 * Fetches the red-dot state for the current site and user off the main thread. A non-blank
 * response is cached under "reddot" and announced with a SiteConfig.RetryEvent on the default
 * EventBus.
 */
package com.galvovex.product.home.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.TimeoutHttpClient;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.service.SiteConfig;

public class RedDotPresenter {
    private final HomeActivity activity;
    private ReaderApplication app;
    private CacheManager cacheManager;

    public RedDotPresenter(HomeActivity activity) {
        this.activity = activity;
        app = (ReaderApplication) activity.getApplicationContext();
    }


    public void fetchRedDot() {
        // cacheManager is set before the task starts so that onPostExecute can write to it.
        cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                Account account = activity.getAccount();
                StringBuffer urlBuffer = new StringBuffer();
                urlBuffer.append(app.baseUrl);
                urlBuffer.append("redDot");
                urlBuffer.append("?siteID=").append(ReaderApplication.siteId);
                // Without an account the request carries only siteID.
                if (account != null) {
                    urlBuffer.append("&userID=").append(account.getMember().getUserid());
                }

                // Both timeouts are 10000, and the blocking get runs in doInBackground, off the
                // main thread.
                TimeoutHttpClient httpClient = new TimeoutHttpClient(10000, 10000);
                String responseBody = httpClient.get(urlBuffer.toString());
                return responseBody;
            }

            @Override
            protected void onPostExecute(Object responseBody) {
                super.onPostExecute(responseBody);
                Log.e("reddot", "  " + responseBody);

                try {
                    // A blank body is neither cached nor announced, so the previously cached value
                    // stays; any exception here is only printed.
                    if (!StringUtils.isBlank((String) responseBody)) {
                        cacheManager.put("reddot", (String) responseBody);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SiteConfig.RetryEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        asyncTask.execute();
    }

}
