/*
 * Builds request URLs from ReaderApplication.serverUrl and siteId and sends them as GETs through
 * NetworkClient, returning its Call. Typed calls wrap the caller's callback in JsonCallback, which
 * receives the raw body and turns it into the response bean with Gson before forwarding it. The
 * article call hands the raw text straight to the caller.
 */
package com.galvovex.product.digital.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.google.gson.Gson;

import retrofit2.Call;

/**
 * Client of the digital-paper requests. Its class object is also the lock the repositories'
 * singletons are built under.
 */
public class DigitalApiClient {

    private static DigitalApiClient instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DigitalApiClient getInstance() {
        if (instance == null) {
            instance = new DigitalApiClient();
        }
        return instance;
    }

    /** 报纸列表及各报的期次 */
    public Call getEPaper(final ResultCallback<EPaperResponse> callback) {
        String url = ReaderApplication.serverUrl + "getPapers?siteID=" + ReaderApplication.siteId;
        return NetworkClient.getInstance().getRequest(url, new JsonCallback<EPaperResponse>(EPaperResponse.class, callback));
    }

    /** 一期的版面，date为yyyyMMdd */
    public Call loadPaperLayout(String paperId, String date, final ResultCallback<EPaperLayoutResponse> callback) {
        // paperId and date are appended without URL encoding, so they must already be URL-safe, as
        // a numeric id and a yyyyMMdd date are.
        String url = ReaderApplication.serverUrl + "getPaperLayouts?id=" + paperId + "&date=" + date;
        return NetworkClient.getInstance().getRequest(url, new JsonCallback<EPaperLayoutResponse>(EPaperLayoutResponse.class, callback));
    }

    /** 电子报稿件 */
    public Call getEpaperNewsDetail(String apiUrl, int attId, int newsId, ResultCallback<String> callback) {
        // Built on the passed apiUrl rather than serverUrl, and only newsId enters the query.
        return NetworkClient.getInstance().getRequest(apiUrl + "getPaperArticle?id=" + newsId, callback);
    }

    /**
     * Adapts a String callback to a typed one. onStart and onFail pass straight through, while
     * onSuccess parses the body first.
     */
    private static class JsonCallback<T> implements ResultCallback<String> {
        private final Class<T> type;
        private final ResultCallback<T> callback;

        JsonCallback(Class<T> type, ResultCallback<T> callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onSuccess(String result) {
            T data = null;
            try {
                data = new Gson().fromJson(result, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A body that Gson cannot parse, or one that it maps to null such as an empty string,
            // is reported through onFail with the raw body as the message.
            if (data == null) {
                callback.onFail(result);
            } else {
                callback.onSuccess(data);
            }
        }

        @Override
        public void onFail(String error) {
            callback.onFail(error);
        }
    }
}
