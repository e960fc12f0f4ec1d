/*
 * Serves a campaign detail screen through two callbacks. loadDetail reports to the ResultCallback
 * given to attachView, and the favourite check and toggle report to the DetailLoadListener. Each
 * callback must be set before the calls whose answers it should receive; while one is null, its
 * answers go nowhere. The favourite calls need the signed-in member's uid, which userId reads from
 * the application on every call.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.callback.DetailLoadListener;
import com.galvovex.product.newsdetail.callback.ResultCallback;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.util.GsonUtil;

/**
 * 活动详情的加载与收藏
 */
public class ActivityCollectPresenter {
    private int columnStyle;
    private int newsId;
    /**
     * loadDetail requests this address exactly as given, with nothing appended.
     */
    private String contentUrl;
    private ResultCallback view;
    private DetailLoadListener loadListener;

    public ActivityCollectPresenter(int columnStyle, int newsId, String contentUrl) {
        this.columnStyle = columnStyle;
        this.newsId = newsId;
        this.contentUrl = contentUrl;
    }

    public void attachView(ResultCallback view) {
        this.view = view;
    }

    public void setLoadListener(DetailLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** Loads the campaign from contentUrl and hands it to the view's onSuccess. */
    public void loadDetail() {
        NetworkClient.getInstance().getRequest(contentUrl, new com.galvovex.product.digital.callback.ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(String result) {
                // When GsonUtil returns null, the body counts as a failure and the raw body is
                // passed to onFailMessage.
                ActivityDetailResponse response = GsonUtil.fromJson(result, ActivityDetailResponse.class);
                if (view != null) {
                    if (response == null) {
                        view.setLoading(false);
                        view.onFailMessage(result);
                    } else {
                        view.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.setLoading(false);
                    // On a network failure the view gets loading turned off, then onError3, then
                    // the error text, in that order.
                    view.onError3(true, null);
                    view.onFailMessage(error);
                }
            }
        });
    }

    /** Whether the member collected the campaign; the answer goes to setLoadingState. */
    public void loadCollectState(String serverUrl, int newsId, int siteId, String sourceCode) {
        String userId = userId();
        // Without a signed-in member no request is made and the listener hears nothing.
        if (userId == null) {
            return;
        }
        ArticleRepository.getInstance().checkFavorite(serverUrl, userId, newsId, siteId, sourceCode,
                new com.galvovex.product.digital.callback.ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (loadListener != null) {
                            // Only the exact string true counts as collected; any other body,
                            // including true with spaces around it, is shown as not collected.
                            loadListener.setLoadingState("true".equals(result));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
    }

    /**
     * Collects (flag 0) or removes from the collection (flag 1); the server's answer goes to
     * showError ("true" = done).
     */
    public void collect(String serverUrl, int siteId, String sourceCode, int newsId, int flag) {
        String userId = userId();
        if (userId == null) {
            // A guest gets showError with an empty string, and no request is sent.
            if (loadListener != null) {
                loadListener.showError("");
            }
            return;
        }
        if (loadListener != null) {
            // onRetry is called before the request starts, on every toggle by a signed-in member.
            loadListener.onRetry();
        }
        // The article id comes from the newsId parameter, not from the field set in the
        // constructor.
        ArticleRepository.getInstance().toggleFavorite(serverUrl, userId, siteId, sourceCode, newsId, flag,
                new com.galvovex.product.digital.callback.ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (loadListener != null) {
                            loadListener.showError(result);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // A failure also goes to showError, carrying the error text, so the
                        // listener receives both outcomes through one method.
                        if (loadListener != null) {
                            loadListener.showError(error);
                        }
                    }
                });
    }

    private String userId() {
        Account account = ReaderApplication.getInstance().getAccount();
        // Null for a guest, and also when an account exists without a member.
        if (account == null || account.getMember() == null) {
            return null;
        }
        return account.getMember().getUid();
    }
}
