/*
 * Loads welcome-screen data through WelcomeApiClient and reports results to a ResultCallback,
 * backed by a shared CacheManager. loadConfig and loadAllColumns first deliver any cached string,
 * then fetch from the network. A successful fetch refreshes the cache, but the network outcome
 * reaches the caller only when nothing was cached. loadAllColumns also compares a column version
 * to clear saved column selections. downloadTemplate skips the network when isTemplateCached
 * confirms the same template is present; otherwise it writes and unzips the archive on a new
 * thread and reports from there.
 */
package com.galvovex.product.welcome.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeRepository {

    private static volatile WelcomeRepository single = null;
    public CacheManager cache;

    /**
     * Lazily created shared instance. The constructor needs ReaderApplication.applicationContext
     * to be set before the first call.
     */
    public static WelcomeRepository getInstance() {
        if (single == null) {
            synchronized (DigitalApiClient.class) {
                if (single == null) {
                    single = new WelcomeRepository();
                }
            }
        }
        return single;
    }

    private WelcomeRepository() {
        this.cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * 加载config数据，先回调缓存，再请求网络
     */
    public void loadConfig(String configUrl, final ResultCallback callback) {
        // onStart is sent before the cache is read, so it comes ahead of any onSuccess or onFail.
        if (callback != null) {
            callback.onStart();
        }
        boolean cached = false;
        // The cache key uses ReaderApplication.appId, while the configUrl argument goes to
        // getConfigUrl as the appID query value.
        String configStr = cache.getAsString("cache_config_appID_" + ReaderApplication.appId);
        // A stored literal "null" (any case) or an empty string counts as no cache.
        if (configStr != null && !("null".equalsIgnoreCase(configStr)) && configStr.length() > 0) {
            cached = true;
            if (callback != null) {
                callback.onSuccess(configStr);
            }
        }
        // Final copy so the anonymous callback can read it. On a cache hit the caller gets only
        // the cached string; the network result just refreshes the cache for the next load, and
        // network errors stay silent.
        final boolean cacheExit = cached;
        WelcomeApiClient.getInstance().requestConfig(WelcomeApiClient.getInstance().getConfigUrl(configUrl)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    // A successful response with a null body neither updates the cache nor calls
                    // back.
                    if (response.body() != null && response.body().toString() != null) {
                        cache.put("cache_config_appID_" + ReaderApplication.appId, response.body().toString());
                        if (!cacheExit) {
                            if (callback != null) {
                                callback.onSuccess(response.body().toString());
                            }
                        }
                    }
                } else {
                    // Any non-success response, including a null one, lands here.
                    if (!cacheExit) {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (!cacheExit) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }
        });
    }

    /**
     * 获取getColsId
     */
    public void loadColsId(int userId, final ResultCallback callback) {
        // requestAllColumns serves here only as a plain GET for the getColsId URL. No cache is
        // read or written and onStart is not sent.
        WelcomeApiClient.getInstance().requestAllColumns(WelcomeApiClient.getInstance().getColsIdUrl(userId)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    // Unlike the cached loaders, every failure here reaches the callback, always
                    // with a null argument.
                    if (callback != null) {
                        if (response.body() != null) {
                            Log.e("XXX", response.body().toString());
                        }
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null) {
                    throwable.printStackTrace();
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * 加载AllColumns数据
     */
    public void loadAllColumns(String siteID, final String channelID, String version,final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        boolean cached = false;
        // Keyed by channelID and ReaderApplication.siteId; the siteID argument only goes into the
        // request URL.
        String allColumns = cache.getAsString("cache_allColumns_" + channelID + "_siteID_" + ReaderApplication.siteId);
        // Unlike loadConfig, a stored "null" string counts as cached data here.
        if (allColumns != null && allColumns.length() > 0) {
            cached = true;
            if (callback != null) {
                callback.onSuccess(allColumns);
            }
        }
        final boolean cacheExit = cached;
        WelcomeApiClient.getInstance().requestAllColumns(WelcomeApiClient.getInstance().getColumnsUrl(siteID, channelID, version)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        cache.put("cache_allColumns_" + channelID + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        // Runs on every successful fetch before the callback. Its boolean result
                        // is not used here.
                        checkColumnVersion(channelID);
                        if (!cacheExit) {
                            if (callback != null) {
                                callback.onSuccess(response.body().toString());
                            }
                        }
                    }
                } else {
                    if (!cacheExit) {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                }
            }

            /**
             * 自动更新选栏目版本号
             */
            private boolean checkColumnVersion(String catid) {
                // Compares application.columnVersion with the version last saved for this column
                // in the subscribeColumnId preferences (default "0"). Example: saved "0" and
                // current "3" empties the selected and unselected column caches, saves "3" and
                // returns true; the next fetch finds "3" equal and returns false. A null current
                // version returns true without changing anything.
                String spplistColIDNameSP = "subscribeColumnId";
                String UpdateColumnVersion = "updateColumnVersion_";
                ReaderApplication application = ReaderApplication.getInstance();
                SharedPreferences sp = application.getSharedPreferences(spplistColIDNameSP, Context.MODE_PRIVATE);
                String oldVersion = sp.getString(UpdateColumnVersion + catid, "0");

                if (application.columnVersion == null) {
                    return true;
                }
                if (!application.columnVersion.equals(oldVersion)) {
                    // 清空已订阅栏目缓存
                    WelcomeRepository.getInstance().cache.put("cache_selected_columns_" + catid + "_siteID_" + ReaderApplication.siteId, "");
                    WelcomeRepository.getInstance().cache.put("cache_unselected_columns_" + catid + "_siteID_" + ReaderApplication.siteId, "");

                    // commit writes synchronously, so the new version is stored before the
                    // caller's onSuccess runs.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(UpdateColumnVersion + catid, application.columnVersion);
                    editor.commit();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (!cacheExit) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }
        });
    }

    /**
     * 下载模板
     */
    public Call downloadTemplate(String dTemplateFileUrl, final ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // The template name is the text after the last slash, so "a/b/tpl_2.zip" gives
        // "tpl_2.zip". A URL with no slash gives lastIndexOf -1, start 0, and is used whole.
        String templateName = "";
        if (dTemplateFileUrl != null) {
            templateName = (String) dTemplateFileUrl.subSequence(dTemplateFileUrl.lastIndexOf("/") + 1, dTemplateFileUrl.length());
        }

        // A cache hit reports onSuccess(null) and returns null instead of a Call, so callers must
        // check for null.
        if (isTemplateCached(templateName)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return null;
        }

        Call call = WelcomeApiClient.getInstance().requestTemplate(dTemplateFileUrl, templateName);
        final String finalTemplateName = templateName;
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The body stream is read on a new thread, so the file write and unzip run off the
                // thread that delivers the response. onSuccess or onFail is then called from that
                // new thread.
                if (response != null && response.body() != null && response.body().byteStream() != null) {
                    Log.i("downloadTemplateFile", "downloadTemplateFile-onResponse-" + response.body().byteStream());
                    new Thread(new Runnable() {
                        public void run() {
                            // The archive is written as localTemplate.zip whatever the template
                            // name is.
                            File templateFile = DateUtil.writeToFile("localTemplate.zip", response.body().byteStream());
                            if (templateFile != null && templateFile.exists()) {
                                WelcomeRepository.getInstance().cache.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteId);
                                // The name is recorded before unzipping, so a failed unzip still
                                // leaves it stored. isTemplateCached also requires the template
                                // file to exist.
                                cache.put("cache_Template_Name__siteID_" + ReaderApplication.siteId, finalTemplateName);
                                AssetManager assetManager = ReaderApplication.getInstance().getAssets();
                                InputStream fontCur13In = null;
                                try {
                                    // If the font asset cannot be opened, the stream stays null
                                    // and unzipTemplate is still called with null.
                                    fontCur13In = assetManager.open("fonts/FZLTXHK-GBK_YS.ttf");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // -1 from unzipTemplate is the only failure value checked.
                                boolean unzipped;
                                try {
                                    unzipped = DateUtil.unzipTemplate(ReaderApplication.getInstance(), DateUtil.getTemplateDir(), 0, fontCur13In) != -1;
                                } finally {
                                    if (fontCur13In != null) {
                                        try {
                                            fontCur13In.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (unzipped) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(null);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(null);
                                }
                            }
                        }
                    }).start();
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network failures always report onFail, because no cached copy was delivered on
                // this path.
                Log.e("dTemplateFileFailure", throwable.toString());
                Log.i("downloadTemplateFile", "downloadTemplateFile-onFailure-" + throwable.toString());
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
        // Returns the enqueued Call; the outcome arrives later through the callback.
        return call;
    }

    /**
     * 模版数据是否缓存 isTemplateCached
     */
    public boolean isTemplateCached(String templateName) {
        // True only when the stored name equals templateName and the file named by
        // DateUtil.templateFileName exists under localClientTemplate. With no name stored the
        // answer is false.
        String templateSpName = cache.getAsString("cache_Template_Name__siteID_" + ReaderApplication.siteId);
        File templateFileFlag = DateUtil.getFile(null,
                "FounderReader",
                "localClientTemplate", DateUtil.templateFileName);
        if (templateSpName != null && templateSpName.equals(templateName) && templateFileFlag.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
