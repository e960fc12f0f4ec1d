/*
 * Posts the sign-up form for one campaign and passes the server's trimmed answer to
 * ActivityView.onJoinResult; a failure arrives there as an empty string, so the view gets one
 * callback for every outcome.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.view.ActivityView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;

/**
 * 活动报名
 */
public class ActivityPresenter {
    private ActivityView view;
    private ReaderApplication application;

    public ActivityPresenter(ActivityView view, ReaderApplication application) {
        this.view = view;
        this.application = application;
    }

    /** Signs the member up; the answer ("true"/"false") goes to onJoinResult. */
    public void join(int fileId, String userId, String userName, String phone, String deviceId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All parameters are sent as strings; the numeric site and file ids become text through
        // string concatenation.
        params.put("siteID", "" + ReaderApplication.siteId);
        params.put("fileId", "" + fileId);
        params.put("userID", userId);
        params.put("userName", userName);
        params.put("phone", phone);
        params.put("deviceId", deviceId);
        NetworkClient.getInstance().postRequest(ReaderApplication.serverUrl + "activityJoin", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    // Trimmed so that a body such as true followed by a newline still matches true
                    // in the view; null becomes an empty string.
                    view.onJoinResult(result == null ? "" : result.trim());
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    // An empty answer makes JoinActivity show its generic retry message.
                    view.onJoinResult("");
                }
            }
        });
    }
}
