/*
 * Submits a tipoff form with optional attachments, and separately uploads files for preview,
 * reporting progress and results to a HomeSearchView. submitTipoff stores the form in params and
 * either commits at once or first uploads the files through listCallback. On success, listCallback
 * collects the returned URLs into the shared fileUrls list and then commits. uploadFiles is a
 * separate path whose callback passes the uploaded URLs to showHistory. cancelRequests cancels
 * held calls that are not already cancelled.
 */
package com.galvovex.product.home.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.listener.HomeSearchView;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class TipoffPresenter implements BasePresenter {
    private HomeSearchView tipoffView;
    private Call commitCall, uploadCall;
    private ArrayList<String> fileUrls = new ArrayList<>();
    private HashMap params;

    public TipoffPresenter(HomeSearchView tipoffView) {
        this.tipoffView = tipoffView;
    }

    /**
     * With files, the commit runs only after the upload callback succeeds and parses; an upload
     * error is reported to the view as a failed submit.
     */
    public void submitTipoff(HashMap params, ArrayList<String> newFiles, String userId, String siteID) {
        this.params = params;
        if (newFiles != null && newFiles.size() > 0) {
            NetworkClient.getInstance().uploadFiles(buildUploadUrl(userId, siteID), newFiles, listCallback);
        } else {
            // The list is cleared so that a commit without files sends no URLs left over from an
            // earlier upload.
            fileUrls.clear();
            commitTipoff(params, fileUrls);

        }
    }

    /**
     * onStart and onSuccess both clear fileUrls, so each commit carries only the URLs from this
     * upload.
     */
    ResultCallback<String> listCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {
            fileUrls.clear();
        }

        @Override
        public void onSuccess(String result) {
            ProcessUtil.log("AAAA", "AAAA-onSuccess:" + result);
            fileUrls.clear();
            try {
                JSONObject json = new JSONObject(result);
                // When success is false the loop is skipped but the commit still runs, with an
                // empty URL list. A JSON error skips the commit and calls no view method.
                if (json.getBoolean("success")) {
                    JSONArray list = json.getJSONArray("fileList");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = (JSONObject) list.get(i);
                        String url = item.getString("url");
                        fileUrls.add(url);
                    }
                }
                commitTipoff(params, fileUrls);
            } catch (Exception e) {

            }
        }

        @Override
        public void onFail(String message) {
            tipoffView.showTip(message);
            tipoffView.onError2(message);
        }
    };


    /**
     * The returned call is kept in commitCall so that cancelRequests can stop it. onStart shows
     * progress, and on success the response text is shown as the tip.
     */
    private void commitTipoff(HashMap params, final ArrayList<String> fileUrls) {
        ProcessUtil.log("AAA", "AAA-commitBaoliaoInfo:" + params.toString());
        commitCall = NetworkClient.getInstance().postWithFiles(buildTipoffUrl(), params, fileUrls, new ResultCallback<String>() {
            @Override
            public void onStart() {
                tipoffView.onProgress();
            }

            @Override
            public void onSuccess(String response) {
                tipoffView.showTip(response);
                tipoffView.onComplete2();
            }

            @Override
            public void onFail(String message) {
                tipoffView.showTip(message);
                tipoffView.onError2(message);
            }
        });
    }

    /**
     * 构建爆料文件上传URL
     */
    private String buildUploadUrl(String userId, String siteID) {
        // userId is sent as uniqid and the siteID argument as fileType, while siteId comes from
        // the application rather than from the argument.
        return ReaderApplication.getInstance().baseUrl + "upload" + "?uniqid=" + userId + "&siteId=" + ReaderApplication.siteId + "&fileType=" + siteID;
    }

    private String buildTipoffUrl() {
        return ReaderApplication.getInstance().baseUrl + "tipoff";
    }

    /**
     * Nothing loads at start; work begins with submitTipoff or uploadFiles.
     */
    @Override
    public void start() {

    }

    /**
     * Each call is cancelled only when it exists and is not already cancelled.
     */
    public void cancelRequests() {
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
        if (commitCall != null && !commitCall.isCanceled()) {
            commitCall.cancel();
        }
    }
    /**
     * Without files, nothing is requested and the view is not called.
     */
    public void uploadFiles(ArrayList<String> newFiles, String userId, String siteID) {
        if (newFiles != null && newFiles.size() > 0) {
            NetworkClient.getInstance().uploadFiles(buildUploadUrl(userId, siteID), newFiles, uploadCallback);
        }
    }
    ResultCallback<String> uploadCallback = new ResultCallback<String>() {
        // urls lives as long as this callback and is never cleared, so each showHistory call
        // receives the URLs of every successful upload so far.
        private ArrayList<String> urls = new ArrayList<>();
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            ProcessUtil.log("AAAA", "AAAA-onSuccess:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A response with success false shows nothing, while a parse error or a failed
                // request passes null to showHistory.
                if (jsonObject.getBoolean("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("fileList");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = (JSONObject) jsonArray.get(i);
                        String url = item.getString("url");
                        urls.add(url);
                    }
                    tipoffView.showHistory(urls);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tipoffView.showHistory(null);
            }
        }

        @Override
        public void onFail(String message) {
            tipoffView.showHistory(null);
        }
    };
}
