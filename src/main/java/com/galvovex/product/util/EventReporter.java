/*
 * Reports a user action on a content item to the server in the background and passes the outcome
 * to a ReportCallback. The first reportEvent posts name-value pairs through ApiClient.postEvent
 * and treats a "success" value of "true" as success. The second sends a comment event through
 * EventReportTask, or opens the login screen when there is no account. EventReportTask calls
 * onStart before the request, runs ApiClient.postCommentEvent off the main thread, and maps the
 * returned "status" and "info" to onSuccess or onFail.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventReporter {

    /**
     * onStart is called only by EventReportTask; the first reportEvent goes straight to onSuccess
     * or onFail.
     */
    public interface ReportCallback {
        void onStart();

        void onSuccess(String success);
        void onFail(String fail);
    }

    /**
     * account must not be null, because getMember() is called on it directly. The event is sent
     * with type 4 and eventType 1.
     */
    public static void reportEvent(final ReportCallback callback, Context context, Account account, int contentId) {
        final ReaderApplication application = (ReaderApplication) context.getApplicationContext();
        final ArrayList<NameValuePair> params = new ArrayList<>();
        //上报数据内容列表
        params.add(new BasicNameValuePair("id", "" + contentId));
        params.add(new BasicNameValuePair("type", "4"));
        params.add(new BasicNameValuePair("eventType", "1"));
        params.add(new BasicNameValuePair("userID", account.getMember().getUid())); // 用户id
        params.add(new BasicNameValuePair("userOtherID", application.deviceId));
        params.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteId)));
         // Its parameter is named params1 so it does not hide the outer params list, which
         // doInBackground sends.
         new AsyncTask<Void, Integer, Map<String, String>>(){
             @Override
             protected Map<String, String> doInBackground(Void... params1) {
                 return ApiClient.postEvent( application.serverUrl, params);
             }

             @Override
             protected void onPostExecute(Map<String, String> result) {
                 // A null result or one without a "success" key is reported as a failure. Nothing
                 // is called when callback is null.
                 if(result != null && "true".equals(result.get("success"))){

                     if (callback != null) {
                         // The value passed is always the string "true", since that is the only
                         // value that reaches this branch.
                         callback.onSuccess(result.get("success").toString());
                     }
                 }else if (callback != null) {
                     callback.onFail("失败");
                 }

             }
         }.execute();
    }
    /**
     * With a null account no request is made and the callback is not called; the login screen is
     * started from the given context instead.
     */
    public static void reportEvent(final ReportCallback callback, Context context, Account account, int contentId,String commentId) {
        final ReaderApplication application = (ReaderApplication) context.getApplicationContext();
        if (account != null){
                new EventReportTask(callback, application, account.getMember().getUid(), contentId+"",commentId).execute();
       }else {
            Intent intent = new Intent(context, NewLoginActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Static nested task, so it keeps no reference to an EventReporter; the application is kept
     * only for its serverUrl.
     */
    static class EventReportTask extends AsyncTask<Void, Integer, Map<String, Object>> {

        ReportCallback callback;
        ReaderApplication app;
        String userId;
        String contentId;
        /**
         * Holds the commentId passed to the second reportEvent.
         */
        String extra;

        EventReportTask(ReportCallback callback, ReaderApplication app, String userId, String contentId,String extra) {
            this.callback = callback;
            this.app = app;
            this.userId = userId;
            this.contentId = contentId;
            this.extra = extra;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        /**
         * Overrides AsyncTask.onPostExecute by signature and runs on the UI thread, handing the
         * map to onResult.
         */
        protected void onPostExecute(Map<String, Object> result) {
            onResult(result);
        }

        /**
         * A null result, a result with no status, or a non-success status with no "info" is
         * reported as a failure. Nothing is called when callback is null.
         */
        protected void onResult(Map<String, Object> result) {//回调返回结果
            if (callback != null) {
               if (result != null && result.containsKey("status")){
                   // For example, {status: "error", info: "x"} gives onFail("x"), and {status:
                   // "success"} gives onSuccess("success").
                   if(result.get("status").equals("success")){
                       callback.onSuccess(result.get("status").toString());
                   }else if(result.containsKey("info")){
                       callback.onFail(result.get("info").toString());
                   }else {
                       callback.onFail("失败");
                   }
                } else {
                    callback.onFail("失败");
                }
            }
        }

        @Override
        protected Map<String, Object> doInBackground(Void... arg0) {
            return doRequest(arg0);
        }

        /**
         * Runs on the background thread, called from doInBackground.
         */
        protected Map<String, Object> doRequest(Void... arg0) {//后台并执行访问操作 通过网络获取数据
            return ApiClient.postCommentEvent(app.serverUrl, userId, contentId,extra);

        }
    }
}
