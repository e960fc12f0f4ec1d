/*
 * Loads the app configuration into the shared ReaderApplication and reports one outcome code to
 * the ResultReceiver carried by the starting intent. onCreate first prepares the context, the app
 * id and the cleared preferences. onHandleIntent then picks a path. With network, it asks
 * WelcomeRepository for the config and, on success, applies it with applyConfig. Without network,
 * loadOfflineConfig reads the cached config JSON and the cached column list instead. Each outcome
 * sends result code 8344 with a DownloadProgress of 202 for success or 206 for failure, and
 * applyConfig runs before any siteId-keyed cache lookup.
 */
package com.galvovex.product.welcome.presenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.request.WelcomeRepository;

import java.util.ArrayList;

/**
 * Loads the app configuration on a worker thread, from the server when the
 * network is available or from the local cache otherwise, and reports the
 * progress back through the ResultReceiver passed in the intent.
 */
public class SplashDownloadService extends IntentService {


    /**
     * Set in onCreate; applyConfig and loadLocalColumns write their results into its fields.
     */
    private ReaderApplication application = null;
    private Context context;
    //添加receiver以获取数据
    private ResultReceiver resultReceiver = null;
    /**
     * Never reassigned in this class, so the column cache key always carries 0 in this position.
     */
    private long cacheColumnId = 0;

    /**
     * Emptied each time the service is created, before any intent is handled.
     */
    SharedPreferences weatherPrefs;
    private long downloadTimeStamp = 0;

    public SplashDownloadService() {
        super("SplashDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Read from the starting intent under the key "receiver"; every result below is sent
        // through it.
        resultReceiver = intent.getParcelableExtra("receiver");
        // The network check alone decides between the server request and the cached offline path.
        if (InfoHelper.checkNetWork(context)) {
            //服务器获取配置信息
            WelcomeRepository.getInstance().loadConfig(ReaderApplication.appId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String configStr) {
                    Log.i("SplashDownloadService", "SplashDownloadService-loadAppConfig-" + configStr);
                    ConfigResponse configResponse = null;
                    if (configStr != null) {
                        configResponse = ConfigResponse.objectFromData(configStr);
                    }
                    // Both a null body and a body that ConfigResponse could not turn into an
                    // object are reported as 206.
                    if (configStr == null || configResponse == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("DownloadProgress", 206);
                        resultReceiver.send(8344, bundle);
                    } else {
                        //应用配置信息
                        applyConfig(configResponse);
                        // 202 is sent only after applyConfig has filled the application state.
                        Bundle bundle = new Bundle();
                        bundle.putInt("DownloadProgress", 202);
                        resultReceiver.send(8344, bundle);
                        // 模板已缓存时记录标记
                        String templateUrl = configResponse.getTemplate();
                        // Keeps the part after the last slash, so "res/tpl/news.zip" gives
                        // "news.zip". With no slash, lastIndexOf returns -1 and the whole string
                        // is kept; a null or empty URL leaves the name empty.
                        String template = "";
                        if (null != templateUrl && templateUrl.length() > 0) {
                            template = (String) templateUrl.subSequence(templateUrl.lastIndexOf("/") + 1, templateUrl.length());
                        }
                        // The flag key uses siteId, which applyConfig has just taken from this
                        // config.
                        if (WelcomeRepository.getInstance().isTemplateCached(template)) {
                            WelcomeRepository.getInstance().cache.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, "true");
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    // A failed request gets the same 206 as an unusable response, so the receiver
                    // cannot tell the two apart.
                    Log.i("SplashDownloadService", "SplashDownloadService-4");
                    Bundle bundle = new Bundle();
                    bundle.putInt("DownloadProgress", 206);
                    resultReceiver.send(8344, bundle);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            // Offline success needs both a cached config and at least one remaining cached column.
            if (!loadOfflineConfig()) {
                Log.i("SplashDownloadService", "SplashDownloadService" + "loadAppConfig-" + 5);
                //离线模式：服务器配置，获取本地数据
                Bundle bundle = new Bundle();
                bundle.putInt("DownloadProgress", 206);
                resultReceiver.send(8344, bundle);
            } else {
                Log.i("SplashDownloadService", "SplashDownloadService" + "loadAppConfig-" + 6);
                //离线模式：服务器配置，获取本地数据
                Bundle bundle = new Bundle();
                bundle.putInt("DownloadProgress", 202);
                resultReceiver.send(8344, bundle);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application and its context must be ready here because onHandleIntent and
        // applyConfig use them.
        application = (ReaderApplication) getApplication();
        context = application.getApplicationContext();
        // appId comes from resources before any request, since both the server call and the cached
        // config key depend on it.
        ReaderApplication.appId = context.getString(R.string.app_Id);
        weatherPrefs = getSharedPreferences("weatherSp", MODE_PRIVATE);
        // commit writes synchronously, so the preferences are already empty when onHandleIntent
        // runs.
        weatherPrefs.edit().clear().commit();//先初始化缓存

    }

    //应用配置信息
    public void applyConfig(ConfigResponse config) {
        // Fields are copied one by one; several URL fields below are not taken from the config.
        application.configResponse = config;
        application.activityUrl = config.getActivityUrl();
        ReaderApplication.siteId = config.getSiteID();
        application.version = config.getVersion();
        application.ssoUrl = config.getSsoUrl();
        application.rootUrl = config.getRootUrl();
        // ssoUrl is first taken from the config and then suffixed, so a value ending in "/sso"
        // becomes "/sso/api".
        application.ssoUrl = application.ssoUrl + "/api";
        // baseUrl, serverUrl and mobileUrl come from values already held by the application, not
        // from this config.
        application.baseUrl = application.defaultUrl;
        application.amucUrl = config.getAmucUrl();
        application.serverUrl = application.fallbackUrl;
        application.template = config.getTemplate();
        Log.i("SplashDownloadService", "SplashDownloadService-setDefaultServerUrl-" + application.template);
        application.weatherUrl = config.getWeatherUrl();
        // The device id is read again from Settings.System each time a config is applied.
        application.androidId = Settings.System.getString(this.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
        application.mobileUrl = application.fallbackUrl;
        application.articleShare = config.getArticleShare();
        application.specialShare = config.getSpecialShare();
        application.liveShare = config.getLiveShare();
        application.subjectShare = config.getSubjectShare();
        application.activityShare = config.getActivityShare();
        application.baoliaoGroupId = config.getBaoliaoGroupId();
        application.paikeGroupId = config.getPaikeGroupId();
        application.qaShare = config.getQaShare();
        application.picShare = config.getPicShare();
        application.videoShare = config.getVideoShare();
        application.phoneNo = config.getPhoneNo();
        // A missing paperPeriods falls back to 0, but a non-numeric one still throws.
        if (config.getPaperPeriods() != null) {
            application.paperPeriods = Integer.parseInt(config.getPaperPeriods());
        } else {
            application.paperPeriods = 0;
        }
        // canRead follows the same rule as paperPeriods: null gives 0, otherwise the string is
        // parsed.
        if (config.getCanRead() != null) {
            application.canRead = Integer.parseInt(config.getCanRead());
        } else {
            application.canRead = 0;
        }
        application.siteConfig = config.getSiteConfig();
    }

    public boolean loadOfflineConfig() {

        Log.i("SplashDownloadService", "离线模式");

        boolean isLoadData = false;
        //读取缓存配置
        ConfigResponse configResponse = null;
        // Uses the same key string that SplashPresenterImpl.loadCachedConfig reads.
        String cacheJson = WelcomeRepository.getInstance().cache.getAsString(
                "cache_config_appID_" + ReaderApplication.appId);
        if (cacheJson != null) {
            configResponse = GsonUtil.fromJson(cacheJson, ConfigResponse.class);
        }
        // applyConfig runs before loadLocalColumns so that the column key uses the siteId from the
        // cached config.
        if (configResponse != null) {
            applyConfig(configResponse);
            isLoadData = true;
        }
        //离线获取本地数据

        boolean isLoadLocalData = loadLocalColumns();
        // Columns are loaded even when no config was found, so application.columns can be filled
        // while false is returned.
        if (!isLoadData) {
            return false;
        }
        if (!isLoadLocalData) {
            return false;
        }
        return true;
    }

    //读取本地栏目
    private boolean loadLocalColumns() {
        // For example, siteId 3 gives the key "cache_allColumns_0_siteID_3".
        String cacheColumn = WelcomeRepository.getInstance().cache.getAsString("cache_allColumns_" + cacheColumnId + "_siteID_" + ReaderApplication.siteId);
        ColumnsResponse allColumns = GsonUtil.fromJson(cacheColumn, ColumnsResponse.class);
        ArrayList<Column> columns;

        // A null result, a null list or an empty list adds nothing.
        if (allColumns != null && allColumns.columns != null && allColumns.columns.size() > 0) {
            // Appends to whatever application.columns already holds; the list is not emptied
            // first.
            application.columns.addAll(allColumns.columns);
        }

        // 去掉标记为 showcolumn 的栏目
        columns = new ArrayList<Column>();
        // Columns whose isShowcolumn is true are collected in this loop and removed in the next,
        // so the list is not changed while it is walked by index.
        for (int i = 0; i < application.columns.size(); i++) {
            Column ch = application.columns.get(i);
            Log.i("SplashDownloadService", "column[" + i + "]===" + ch.toString());

            if (ch.isShowcolumn()) {
                columns.add(ch);
            }
        }


        for (int i = 0; i < columns.size(); i++) {
            Column ch = columns.get(i);
            // remove(Object) drops the first element equal to each collected column.
            application.columns.remove(ch);
        }

        // Returns false when nothing is left, for example when every cached column has
        // isShowcolumn set.
        if (application.columns == null || application.columns.size() == 0) {
            return false;
        }
        Log.i("SplashDownloadService", "SplashDownloadService-splash-getLocalColumn-" + application.columns);

        return true;
    }
}
