/*
 * Loads one e-paper article, identified by attachment id and news id, into a callback view, after
 * making sure the article template has been downloaded for this site. checkTemplateAndLoad reads a
 * per-site flag from the WelcomeRepository cache and loads the article at once if the flag is set.
 * Otherwise it takes the template URL from the cached app config and downloads it, and a
 * successful download sets the flag and then loads the article. Outcomes reach the view through
 * its loading, refreshing, error and success methods, while cancelRequests detaches the view and
 * cancels both stored calls.
 */
package com.galvovex.product.digital.epaper.data;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.callback.ResultCallback;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.request.WelcomeRepository;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

/**
 * Epaper详细页面数据加载与View回调
 */
public class EpaperDetailPresenter {
    private int attId;
    private int newsId;
    private Call articleCall;
    private ResultCallback<EpaperNewsDetailResponse> view;
    private Call templateCall;
    private String templateDownFlag;

    /**
     * Kept private so every instance is built with both ids.
     */
    private EpaperDetailPresenter() {
    }

    public EpaperDetailPresenter(int attId, int newsId) {
        this.attId = attId;
        this.newsId = newsId;
    }

    public void checkTemplateAndLoad() {
        templateDownFlag = WelcomeRepository.getInstance().cache.
                getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteId);
        // Any casing of "true" counts as downloaded. A missing entry gives null and takes the
        // download path.
        if ("true".equalsIgnoreCase(templateDownFlag)) {
            loadArticle();
        } else {
            String instanceConfig = WelcomeRepository.getInstance().cache.
                    getAsString("cache_config_appID_" + ReaderApplication.appId);
            ConfigResponse config = null;
            if (instanceConfig != null) {
                // Parsing happens only when a config string is cached.
                config = GsonUtil.fromJson(instanceConfig, ConfigResponse.class);
            }
            // config stays null when no config is cached; the error state is shown instead.
            if (config == null) {
                if (null != view) {
                    view.setLoading(false);
                    view.onError3(true, null);
                    view.setRefreshing(false);
                }
                return;
            }
            String url = config.getTemplate();
            downloadTemplate(url);
        }
    }

    public void loadArticle() {
        // The returned Call is kept so cancelRequests can cancel it. The body arrives as a raw
        // string rather than a parsed object.
        articleCall = DigitalApiClient.getInstance().getEpaperNewsDetail(ReaderApplication.getInstance().serverUrl, attId,
                newsId, new com.galvovex.product.digital.callback.ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.setLoading(true);
                            view.onError3(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(String responseString) {
                        if (view != null) {
                            view.onError3(false, null);
                            // A length of 2 catches an empty JSON array or object such as [] or
                            // {}. Those cases go through this callback's own onFail, which ends
                            // loading and shows the error.
                            if (responseString == null
                                    || "".equals(responseString)
                                    || "null".equalsIgnoreCase(responseString)
                                    || responseString.length() == 2) {
                                //null、空串或空数组时视为无返回数据
                                onFail("no value return ");
                                return;
                            }
                            try {
                                // getBytes uses the platform default charset, the bytes are
                                // decoded as UTF-8, and the trimmed result is what gets saved.
                                String content = new String(responseString.getBytes(), "UTF-8");
                                content = content.trim();

                                //保存文章模板
                                String cacheKey = buildCacheKey(attId, newsId);
                                String filePath = "FounderReader" + File.separator + attId;
                                String cacheTemplateFileName = cacheKey + "_articleJson.js";
                                ArticleRepository.getInstance().saveArticleTemplate(content, ReaderApplication.getInstance(), cacheTemplateFileName, filePath);
                                // The view gets the object parsed from the original string, while
                                // the saved file holds the trimmed content.
                                view.onSuccess(EpaperNewsDetailResponse.objectFromData(responseString));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        if (view != null) {
                            view.setLoading(false);
                            view.onError3(true, null);
                            view.setRefreshing(false);
                        }
                    }
                });
    }

    public void setView(ResultCallback<EpaperNewsDetailResponse> view) {
        this.view = view;
    }

    /**
     * Clearing the view first means any callback still arriving changes no UI. A call is cancelled
     * only if it has already been executed.
     */
    public void cancelRequests() {
        if (view != null) {
            view = null;
        }
        if (articleCall != null && articleCall.isExecuted()) {
            articleCall.cancel();
        }
        if (templateCall != null && templateCall.isExecuted()) {
            templateCall.cancel();
        }
    }

    /**
     * Builds attId_<attId>_newsId_<id>, the prefix of the saved article file name.
     */
    public String buildCacheKey(int attId, int id) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("attId_").append(attId).append("_newsId_").append(id);
        return buffer.toString();
    }

    public void downloadTemplate(String url) {
        templateCall = WelcomeRepository.getInstance().downloadTemplate(url,
                new com.galvovex.product.digital.callback.ResultCallback() {
                    @Override
                    public void onStart() {
                        if (null != view) {
                            // While the template downloads, the view shows a waiting notice, turns
                            // loading on and clears any earlier error.
                            view.onFailMessage("正在下载模板，请稍后");
                            view.setLoading(true);
                            view.onError3(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(Object serializable) {
                        // The cached flag lets later checkTemplateAndLoad calls for this site skip
                        // the download. The article is loaded even if the view has been detached,
                        // in which case its callbacks change nothing.
                        WelcomeRepository.getInstance().cache.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, "true");
                        loadArticle();
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        if (null != view) {
                            view.onFailMessage("模板下载失败");
                            view.setLoading(false);
                            view.onError3(true, null);
                            view.setRefreshing(false);
                        }
                    }
                });
    }
}
