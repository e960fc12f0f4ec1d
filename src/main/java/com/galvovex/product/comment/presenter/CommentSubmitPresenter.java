/*
 * Submits a user comment, optionally with one uploaded picture, and reports the outcome to a
 * CommentSubmitView. buildCommentParams assembles the form map. submitCommentWithImage first
 * uploads the image and adds the returned address as imgUrl, then submitComment posts the map.
 * Every failure path reports showSubmitResult(false), and every outcome ends with onComplete2.
 */
package com.galvovex.product.comment.presenter;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.view.CommentSubmitView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentSubmitPresenter implements BasePresenter {
    private static final String TAG = "b";
    private CommentSubmitView view;
    private ReaderApplication application;

    public CommentSubmitPresenter(CommentSubmitView view, ReaderApplication application) {
        this.view = view;
        this.application = application;
    }

    @Override
    public void start() {

    }

    public void submitCommentWithImage(final HashMap params, String imgPath) {
        ArrayList<String> imgFiles  = new ArrayList<String>();
        imgFiles.add(imgPath);
        // The upload goes to the serverUrl-based address from getUploadUrl, using the device id
        // and the file type picture.
        if (imgFiles.size() > 0) {
            //上传图片
            NetworkClient.getInstance().uploadFiles(getUploadUrl(application.deviceId,"picture"), imgFiles, new ResultCallback<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String parseData) {

                    try {
                        JSONObject obj = new JSONObject(parseData);
                        // The upload counts only when success is true and fileList has an entry. A
                        // missing success key throws and is handled as a failure by the catch
                        // below.
                        if (obj.getBoolean("success")) {
                            JSONArray files = obj.getJSONArray("fileList");
                            StringBuffer dirs = new StringBuffer();
                            if (files != null && files.length() > 0) {
                                JSONObject file = (JSONObject) files.get(0);
                                // Only the first file's url is used. It is written into the
                                // caller's own params map before that map is posted.
                                String url = file.getString("url");
                                params.put("imgUrl", url);
                                submitComment(params);
                            }else {
                                view.showSubmitResult(false);
                                view.onComplete2();
                            }
                        } else {
                            view.showSubmitResult(false);
                            view.onComplete2();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showSubmitResult(false);
                        view.onComplete2();
                    }
                }

                @Override
                public void onFail(String msg) {
                    view.showSubmitResult(false);
                    view.onComplete2();
                }
            });
        } else {
            //没有图片
            submitComment(params);
        }
    }

    public void submitComment(HashMap map) {

        NetworkClient.getInstance().postRequest(getCommentUrl(), map, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.onProgress();
            }

            @Override
            public void onSuccess(String parseData) {
                // Only a body that is exactly the text true counts as success, and only then is
                // the comment task reported through taskSubmitUtil.
                if (parseData != null && parseData.equals("true")) {
                    view.showSubmitResult(true);
                    application.taskSubmitUtil.submitTask(application, TaskSubmitUtil.TaskType.COMMETN);
                } else {
                    view.showSubmitResult(false);
                }
                // Completion is signalled for both outcomes, after the result.
                view.onComplete2();
                Log.i(TAG, TAG + "-commintComment-onSuccess-" + parseData);
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, TAG + "-commintComment-onFail-" + msg);
                view.showSubmitResult(false);
                view.onComplete2();
            }
        });
    }

    public String getCommentUrl() {
        String commentUrl =  ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discuss";
        return commentUrl;
    }

    public HashMap buildCommentParams(int parentID, String rootID, String comment, String type,
                                        String appSite, String userID, String account){
        HashMap commentParamMap = new HashMap();
        commentParamMap.put("siteID", ReaderApplication.siteId+""); //站点ID
        // A negative parentID leaves the key out entirely. Zero or more is sent as text; for
        // example, 12 becomes "12".
        if(parentID >= 0){
            commentParamMap.put("parentID", String.valueOf(parentID)); //评论ID
        }
        commentParamMap.put("rootID", rootID); //文章ID/活动ID
        commentParamMap.put("content", comment); //评论内容
        // The location values are read from the application's locationInfo at call time. The
        // coordinates are turned into text by concatenation.
        commentParamMap.put("longitude", ReaderApplication.getInstance().locationInfo.getLongitude()+"");
        commentParamMap.put("latitude", ReaderApplication.getInstance().locationInfo.getLatitude()+"");
        commentParamMap.put("location", ReaderApplication.getInstance().locationInfo.getAddress()); //位置
        commentParamMap.put("sourceType", type); //来源
        commentParamMap.put("type", appSite); //类型
        commentParamMap.put("userID", userID);
        commentParamMap.put("userName", account);
        commentParamMap.put("userOtherID", ReaderApplication.getInstance().deviceId);
        return commentParamMap;
    }

    private String getUploadUrl(String uniqId, String type) {
        // Unlike getCommentUrl, which starts from the app_global_address resource, this address is
        // built on serverUrl.
        String uploadUrl = ReaderApplication.getInstance().serverUrl + "upload?uniqid=" + uniqId + "&siteId=" + ReaderApplication.siteId + "&fileType=" + type;
        return uploadUrl;
    }

}
