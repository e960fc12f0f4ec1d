/*
 * Forwards user-behaviour events and recommendation queries to the BigDataSdk analytics client,
 * each tagged with the current member id. The events are app start and close, article clicks,
 * views, comments, shares and favourites, column clicks and recommendation displays. A single
 * instance comes from getInstance, and the constructor configures the SDK only when the static
 * enabled switch is on. Every submit or query method checks enabled first; while it is off they do
 * nothing with sdk and the query methods return empty results. buildRequestParams is the one
 * method that runs regardless of the switch.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvovex.mobile.common.VerUpdateHelper;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.sdk.BigDataSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class EventSubmitUtil {

    // 大数据开关，默认关闭
    static private boolean enabled;
    /**
     * Replaced on every getInstance call, so getUserId and buildRequestParams read the application
     * passed most recently.
     */
    private static ReaderApplication appRef;
    private static EventSubmitUtil instance;
    private TelephonyManager telephonyManager;
    /**
     * Remains null when enabled is false; every use of it below sits inside an enabled check.
     */
    BigDataSdk sdk;

    private double latitudeCache = 0d;
    private double longitudeCache = 0d;

    private EventSubmitUtil(ReaderApplication application) {
        ProcessUtil.log("EventSubmitUtil", "init");
        // enabled is static and not assigned in this class, so it keeps its default false. Because
        // this check runs only once, in the constructor, it must be true before the first
        // getInstance call for the SDK to be set up.
        if(enabled){
            appRef = application;
            telephonyManager = (TelephonyManager)appRef.getSystemService(Context.TELEPHONY_SERVICE);

            // The static configuration is assigned before new BigDataSdk(), so the instance is
            // created after context, app id, site id and server are in place.
            BigDataSdk.context = appRef;
            BigDataSdk.appId = "YOUR_APP_ID";
            BigDataSdk.siteId = "30000";
            BigDataSdk.serverUrl = "http://203.0.113.10";
            sdk = new BigDataSdk();
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }


    }

    /**
     * Lazily creates the singleton on the first call; later calls reuse it and only replace
     * appRef, so the constructor's enabled check never runs again.
     */
    public static EventSubmitUtil getInstance(ReaderApplication application) {
        appRef = application;
        if (instance == null) {
            instance = new EventSubmitUtil(appRef);
        }
        return instance;
    }
    /**
     * 应用初始化事件
     */
    public void submitAppInitEvent() {
        // ProcessUtil.log has an empty body, so none of the logging in this class produces output.
        ProcessUtil.log("EventSubmitUtil", "提交应用初始化事件");
        if(enabled){
            ProcessUtil.log("EventSubmitUtil", "osv:" + Build.VERSION.RELEASE);

            ProcessUtil.log("EventSubmitUtil", "w:" + appRef.screenWidth);

            ProcessUtil.log("EventSubmitUtil", "h:" + appRef.screenHeight);

            ProcessUtil.log("EventSubmitUtil", "type:" + getDeviceModel());

            ProcessUtil.log("EventSubmitUtil", "devId:" + appRef.deviceId);


            // The same version name is passed for both version arguments of register.
            PackageInfo version = VerUpdateHelper.getVersionCur(appRef);


            sdk.register(getUserId(), version.versionName, version.versionName);
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 应用关闭时提交事件
     */
    public void submitAppCloseEvent(){
        ProcessUtil.log("EventSubmitUtil", "提交应用 关闭 事件");
        if(enabled){
            sdk.close(getUserId());
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 提交返回事件
     *
     * @param methodId
     * @param columnId
     */
    public void submitReturnEvent(String methodId, String columnId) {
        ProcessUtil.log("EventSubmitUtil", "返回事件");
        if(enabled){
            // The trailing "~" is the same value that buildRequestParams sends as its separator
            // parameter.
            sdk.submitReturn(getUserId(), columnId, methodId, "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 文章点击事件
     *
     * @param methodId
     * @param columnId
     */
    public void submitArticleClick(String methodId, String columnId) {
        ProcessUtil.log("EventSubmitUtil", "文章点击事件");
        if(enabled){
            // Delegates with isRecommend false, so the event carries an empty recommendation id.
            submitArticleClickEvent(methodId, columnId, false);
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 文章点击事件，可标记为推荐文章
     *
     * @param methodId
     * @param columnId
     * @param isRecommend
     */
    public void submitArticleClickEvent(String methodId, String columnId, boolean isRecommend) {
        ProcessUtil.log("EventSubmitUtil", "文章点击事件");
        if(enabled){
           // The recommendation id stays empty for ordinary clicks and is set to the
           // recommendation bid only for recommended articles.
           String rec_id="";
            if(isRecommend){
               rec_id="YOUR_RECOMMEND_BID";
           }
            sdk.submitArticleClick(getUserId(), columnId, methodId,rec_id, "testa", "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 文章浏览事件
     *
     * @param methodId
     * @param columnId
     */
    public void submitArticleBrowseEvent(String methodId, String columnId) {
        ProcessUtil.log("EventSubmitUtil", "文章浏览事件：fileId：" + methodId + "columnName" + columnId);

        if(enabled){
            sdk.submitArticleView(getUserId(), columnId, methodId, "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }

    /**
     * 文章评论事件
     *
     * @param methodId
     * @param columnId
     */
    public void submitArticleCommentEvent(String methodId, String columnId) {
        ProcessUtil.log("EventSubmitUtil", "文章评论事件：fileId：" + methodId + "columnName" + columnId);
        if(enabled){
            sdk.submitArticleComment(getUserId(), columnId, methodId, "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 文章分享事件
     *
     * @param methodId
     * @param columnId
     */
    public void submitArticleShareEvent(String methodId, String columnId) {
        ProcessUtil.log("EventSubmitUtil", "文章分享事件：fileId：" + methodId + "columnName" + columnId);
        if(enabled){
            sdk.submitArticleShare(getUserId(), columnId, methodId, "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }
    /**
     * 文章收藏事件
     *
     * @param methodId
     * @param columnId
     */
    public void submitArticleCollectEvent(String methodId, String columnId) {
        ProcessUtil.log("EventSubmitUtil", "文章收藏事件：fileId：" + methodId + "columnName" + columnId);
        if(enabled){
            sdk.submitArticleCollect(getUserId(), columnId, methodId, "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }

    /**
     * 栏目点击事件
     *
     * @param columnId
     */
    public void submitColumnClickEvent(String columnId) {
        ProcessUtil.log("EventSubmitUtil", "栏目点击事件：" + columnId);
        if(enabled){
            sdk.submitColumnClick(getUserId(), columnId, "~");
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }

    /**
     * 推荐事件
     *
     * @param columnId
     * @param position
     */
    public void submitRecommendShowEvent(String columnId ,int position) {
        ProcessUtil.log("EventSubmitUtil", "推荐展示事件：" + columnId);
        if(enabled){
            // position is sent as text, so 3 becomes "3"; the last argument is the string "false",
            // not a boolean.
            sdk.submitRecommendShow(getUserId(),columnId,"","YOUR_RECOMMEND_BID", position+"","testa","~","false");

        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
    }

    /**
     * 构建推荐url参数
     * @param columnId
     * @param size
     * @return
     */
    public HashMap<String, String> buildRequestParams(String columnId,int size){
        // Builds query parameters for a paged recommendation request, reading app id, device id,
        // site id and user id at call time. "count" is fixed at 20 and "start" is size times 20,
        // so size works as a zero-based page index. For example, size 0 gives start "0" and size 2
        // gives start "40".
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", BigDataSdk.appId);// APP_ID赋值
        params.put("dev", appRef.deviceId);// DEVICE ID赋值
        params.put("t", System.currentTimeMillis() + "");// 时间戳赋值
        params.put("uid", getUserId());// USER ID赋值
        params.put("aid", "");
        params.put("bid", "YOUR_RECOMMEND_BID");
        params.put("cname", columnId);
        params.put("separator", "~");
        params.put("rule", "");
        params.put("rule_view", "true");
        params.put("param_view", "true");
        params.put("row", "0");
        params.put("attrs", "aid,title");
        params.put("debug", "false");
        params.put("count", "20");
        params.put("siteID", ""+appRef.siteId);
        params.put("start",""+ size*20);
        return params;
    }





    private String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns the logged-in member's uid. It returns "-1" when there is no account, or when
     * reading the member throws, for example a NullPointerException if getMember returns null.
     */
    private String getUserId() {
        String uid = "-1";
        Account account = appRef.getAccount();
        if (account != null) {
            try {
                uid = account.getMember().getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }



    /**
     * 获取推荐结果
     *
     * @return
     */
    public String getRecommendResult(String columnId, String fileId) {
        // Stays empty when the switch is off, so callers receive "" rather than null.
        String result="";
        if(enabled){
            result=sdk.getRecommendResult(getUserId(),columnId,"YOUR_RECOMMEND_BID",fileId);
        }else{
            ProcessUtil.log("EventSubmitUtil","大数据已禁用");
        }
        return result;
    }


    /**
     * 获取关键词
     *
     * @return
     */
    public HashMap<String,Object> getKeywords(String columnId) {
        new ArrayList<>();
        // This map is returned on every path, so callers get an empty map, not null, when
        // disabled, when the response is blank or "null", or when parsing throws.
        HashMap<String,Object> maps=new HashMap<>();
        try{

            if(enabled){
                String str = sdk.getKeywords(BigDataSdk.appId, getUserId(), "YOUR_RECOMMEND_BID", columnId,false);
                ProcessUtil.log("EventSubmitUtil","getkeywords: str:"+str);
                // Blank or literal "null" responses are skipped, leaving the map empty.
                if(StringUtils2.isEmpty(str)||str.equals("null")){

                }else{
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonObject1;
                    String data;
                    if(jsonObject.length()>0){

                        // optString returns the value under "Data" as text, empty if absent, and
                        // that text is parsed as its own JSON object. For {"Data":{"a":1}} the map
                        // ends up holding a mapped to 1.
                        data = jsonObject.optString("Data");
                        ProcessUtil.log("EventSubmitUtil","getkeywords: data:"+data);

                        if(StringUtils2.isEmpty(data)||data.equals("null")){

                        }else{
                            jsonObject1 = new JSONObject(data);
                            if(jsonObject1.length()>0){

                                // Copies each top-level key of the inner object; values keep the
                                // types JSONObject.get returns, so nested objects stay JSONObject
                                // and numbers stay numbers.
                                Iterator it  = jsonObject1.keys();

                                while(it.hasNext())
                                {
                                    String key = it.next().toString();
                                    Object obj = jsonObject1.get(key);
                                    maps.put(key,obj);

                                }

                            }
                        }
                    }

                }
            }else{
                ProcessUtil.log("EventSubmitUtil","大数据已禁用");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return maps;
    }


}
