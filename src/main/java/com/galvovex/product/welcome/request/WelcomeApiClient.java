/*
 * Builds request URLs and returns Retrofit calls for config, column lists, template download and
 * update checks; callers enqueue them. One lazily created instance is shared. The static
 * apiService is rebuilt from RetrofitFactory in every request method, so each call uses a fresh
 * service rather than the one made in getInstance. Two URL builders read the base address from the
 * app_global_address string resource; getColsIdUrl uses the application's baseUrl instead.
 */
package com.galvovex.product.welcome.request;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.RetrofitFactory;

import retrofit2.Call;

public class WelcomeApiClient {

    private static ApiService apiService;
    private static volatile WelcomeApiClient single = null;

    private WelcomeApiClient() {
    }

    /**
     * Double-checked locking on the class. The volatile single field makes the second null check
     * see a fully built instance.
     */
    public static WelcomeApiClient getInstance() {
        if (single == null) {
            synchronized (WelcomeApiClient.class) {
                if (single == null) {
                    single = new WelcomeApiClient();
                    apiService = RetrofitFactory.create(ApiService.class);
                }
            }
        }
        return single;
    }

    /**
     * config
     */
    public Call requestConfig(String configUrl) {
        apiService = RetrofitFactory.create(ApiService.class);
        return apiService.get(configUrl);
    }

    /**
     * 获取config url
     */
    public String getConfigUrl(String appID) {
        // For appID "12" the result is the app_global_address resource text followed by
        // getConfig?appID=12.
        String configUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) +
                "getConfig?appID=" + appID;
        Log.i("getConfig", "-url-:" + configUrl);
        return configUrl;
    }

    /**
     * query allColumns
     */
    public Call requestAllColumns(String allColumnNewsUrl) {
        Log.i("getAllColumns", "-getAllColumns-:" + allColumnNewsUrl);
        apiService = RetrofitFactory.create(ApiService.class);
        return apiService.get(allColumnNewsUrl);
    }

    /**
     * 获取allColumns url
     */
    public String getColumnsUrl(String siteID, String columnID, String version) {
        // columnType is always -1. The three arguments are concatenated unencoded, so a value
        // containing & or = would change the query.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "getColumns?siteId=" + siteID + "&parentColumnId=" + columnID + "&version=" + version +
                "&columnType=" + "-1";
    }

    /**
     * get TemplateFile
     */
    public Call requestTemplate(String dTemplateFileUrl, String templateName) {
        Log.e("dTemplateFileUrl:", "url: " + dTemplateFileUrl);
        apiService = RetrofitFactory.create(ApiService.class);
        // Uses the service's download method rather than get, returning the call for the template
        // archive body.
        return apiService.download(dTemplateFileUrl);
    }

    /**
     * checkUpdateVersion
     */
    public Call requestUpdateCheck(String cUpdateUrl) {
        Log.i("checkUpdateVersion", "-checkUpdateVersion-:" + cUpdateUrl);
        apiService = RetrofitFactory.create(ApiService.class);
        return apiService.get(cUpdateUrl);
    }

    /**
     * 获取getColsId url
     */
    public String getColsIdUrl(int userId) {
        // The userId int is appended in decimal, for example 7 gives getColsId?userId=7.
        String colsIdUrl = ReaderApplication.getInstance().baseUrl +
                "amuc/api/column/getColsId?userId=" + userId;
        return colsIdUrl;
    }
}
