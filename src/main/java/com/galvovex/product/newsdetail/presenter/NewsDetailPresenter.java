/*
 * Drives the loading of one article detail. It checks the cached app config against the news
 * template last downloaded for the site, downloads a new template when needed, then fetches the
 * article, caches its JSON to a file and hands the parsed NewsDetailResponse to the detail view.
 * It also submits and checks the user's favorite state for the content and reports the result to
 * the attachment view. The views must be set before the requests run, and detach drops the detail
 * view and cancels started calls so later detail callbacks skip the view.
 */
package com.galvovex.product.newsdetail.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.callback.DetailLoadListener;
import com.galvovex.product.newsdetail.callback.ResultCallback;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.request.WelcomeRepository;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class NewsDetailPresenter {
    protected boolean useCache = false;//是否需要使用本地缓存
    /**
     * Together these identify the article; both go into the detail request and into the cache
     * file's name and folder.
     */
    protected int attachmentId, newsId;
    private boolean forceRefresh;//是否需要强制刷新
    protected ResultCallback detailView;
    protected String newsTemplate;
    protected DetailLoadListener attachmentView;
    protected Call detailCall;
    protected Call templateCall;

    /**
     * Leaves both ids at 0 and both flags false; being protected, it serves subclasses and
     * same-package code that fill the fields themselves.
     */
    protected NewsDetailPresenter() {

    }

    /**
     * forceRefresh stays false with this constructor.
     */
    public NewsDetailPresenter(int attachmentId, int newsId, boolean useCache) {
        this.attachmentId = attachmentId;
        this.newsId = newsId;
        this.useCache = useCache;
    }

    public NewsDetailPresenter(int attachmentId, int newsId, boolean useCache, boolean forceRefresh) {
        this.attachmentId = attachmentId;
        this.newsId = newsId;
        this.useCache = useCache;
        this.forceRefresh = forceRefresh;
    }

    public void setAttachmentView(DetailLoadListener attachmentView) {
        this.attachmentView = attachmentView;
    }

    /**
     * Does nothing when no config string is cached for the app or it parses to null, so neither a
     * template download nor a detail load starts in that case. The stored template name is
     * compared ignoring case, so "Blue" against "blue" counts as current and goes straight to
     * loadDetail.
     */
    public void checkTemplate() {
        ConfigResponse configResponse = null;
        String configResponseString = WelcomeRepository.getInstance().cache.getAsString("cache_config_appID_" +
                ReaderApplication.appId);
        if (configResponseString != null)
            configResponse = GsonUtil.fromJson(configResponseString, ConfigResponse.class);

        if (configResponse != null) {
            String newtemplate = configResponse.getTemplate();
            newsTemplate = WelcomeRepository.getInstance().cache.getAsString("newsTemplateDown_siteID_"
                    + ReaderApplication.siteId);
            // A config without a template name falls back to loading the detail once a template
            // has been recorded for the site.
            if (newsTemplate == null || (newtemplate != null && !newtemplate.equalsIgnoreCase(newsTemplate))) {
                downloadTemplate(newtemplate);
            } else {
                loadDetail();
            }
        }
    }

    public void setDetailView(ResultCallback detailCallback) {
        this.detailView = detailCallback;
    }

    /**
     * Setting detailView to null makes the view-updating callbacks below skip the view; each call
     * is cancelled only once it reports as executed.
     */
    public void detach() {
        if (detailView != null) {
            detailView = null;
        }
        if (detailCall != null && detailCall.isExecuted()) {
            detailCall.cancel();
        }
        if (templateCall != null && templateCall.isExecuted()) {
            templateCall.cancel();
        }
    }

    /**
     * With attachmentId 12 and contentId 34 this returns "attId_12_newsId_34", which loadDetail
     * extends to the cache file name "attId_12_newsId_34_articleJson.js".
     */
    public String buildAttId(int attachmentId, int contentId) {
        StringBuffer sb = new StringBuffer();
        sb.append("attId_");
        sb.append(attachmentId);
        sb.append("_newsId_");
        sb.append(contentId);
        return sb.toString();
    }

    /**
     * The repository call receives useCache and forceRefresh. Its result is handled only while
     * detailView is set, so with no view attached the response is neither cached nor parsed.
     */
    public void loadDetail() {
        detailCall=ArticleRepository.getInstance().loadNewsDetail(ReaderApplication.getInstance().serverUrl, attachmentId, newsId, new com.galvovex.product.digital.callback.ResultCallback<String>() {
            @Override
            public void onStart() {
                if (detailView != null) {
                    detailView.setLoading(true);
                    detailView.onError3(false, null);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (detailView != null) {
                    detailView.onError3(false, null);
                    // A null, empty or literal "null" body is routed through onFail, so the view
                    // shows the error state instead of parsing nothing.
                    if (response==null||"".equals(response) || "null".equalsIgnoreCase(response)) {
                        onFail("no value return ");
                    } else {
                        try {
                            // Encodes with the platform default charset, decodes the bytes as
                            // UTF-8 and trims the result. This text is what gets cached, while
                            // parsing below uses the untouched response.
                            String dataJson = new String(response.getBytes(), "UTF-8").trim();
                            //文章详情本地缓存 参数组装
                            //文件名，组装方式：attId_12345_newsId_987654_articleJson
                            String args = buildAttId(attachmentId, newsId);
                            //沙盒目录下存放缓存文件路径（只有文件名，不包含文件本身）
                            String filePath = "FounderReader" + File.separator + attachmentId;
                            //文件名
                            String fileName = args + "_articleJson.js";
                            //本地缓存保存方法
                            ArticleRepository.getInstance().saveArticleTemplate(dataJson, ReaderApplication.getInstance(), fileName, filePath);
                            // Parsing happens after the save call, so a body that Gson rejects has
                            // still been passed to the cache save.
                            detailView.onSuccess(NewsDetailResponse.objectFromData(response));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFail(String error) {
                if (detailView != null) {
                    detailView.setLoading(false);
                    detailView.onError3(true, null);
                    detailView.setRefreshing(false);
                }
            }
        }, useCache,forceRefresh );
    }


    public void downloadTemplate(final String template) {
        templateCall=WelcomeRepository.getInstance().downloadTemplate(template, new com.galvovex.product.digital.callback.ResultCallback() {
            @Override
            public void onStart() {
                if (detailView != null) {
                    detailView.onFailMessage("正在下载模板，请稍后");
                    detailView.setLoading(true);
                    detailView.onError3(false, null);
                }
            }

            @Override
            public void onSuccess(Object response) {
                // Recording the template name before loadDetail makes the next checkTemplate skip
                // the download while the config still names the same template.
                WelcomeRepository.getInstance().cache.put("newsTemplateDown_siteID_"
                        + ReaderApplication.siteId, template);
                loadDetail();
            }

            @Override
            public void onFail(String error) {
                if (detailView != null) {
                    detailView.onFailMessage("模板下载失败");
                    detailView.setLoading(false);
                    detailView.onError3(true, null);
                    detailView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * @description 展示用户添加附件内容状态
     */
    public void submitAttachment(String uid, String channelName, int typeID, String sessionId, int contentId, int contentType) {
        // A non-blank response is passed to showError as the message, while a blank response or a
        // failure passes null.
        ArticleRepository.getInstance().toggleFavorite(uid, channelName, typeID, sessionId, contentId, contentType, new com.galvovex.product.digital.callback.ResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (!StringUtils.isBlank(response)) {
                    if (attachmentView != null) {
                        attachmentView.showError(response);
                    }
                } else {
                    if (attachmentView != null) {
                        attachmentView.showError(null);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (attachmentView != null) {
                    attachmentView.showError(null);
                }
            }
        });
    }

    /**
     * @description 加载当前用户是否对内容已经收藏
     */
    public void submitStatus(String uid, String method, int typeID, int contentId, String sessionId) {

        // Boolean.parseBoolean yields true only for "true" in any letter case, and false for
        // anything else including null. The result handlers use attachmentView without a null
        // check, so it must be set before this call.
        ArticleRepository.getInstance().checkFavorite(uid, method, typeID, contentId, sessionId, new com.galvovex.product.digital.callback.ResultCallback<String>() {
            @Override
            public void onStart() {
                if (attachmentView != null) {
                    attachmentView.onRetry();
                }

            }

            @Override
            public void onSuccess(String response) {
                attachmentView.setLoadingState(Boolean.parseBoolean(response));
            }

            @Override
            public void onFail(String error) {
                attachmentView.setLoadingState(false);
            }
        });
    }

}
