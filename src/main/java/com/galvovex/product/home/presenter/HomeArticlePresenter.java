/*
 * Loads articles for the child columns of a parent column and pages through them, reporting to a
 * HomeDataView. loadColumns fetches the children and starts one first-page article request per
 * child. loadArticles and loadMoreArticles share the same response handling: the JSON "list" value
 * is wrapped in a map, parsed by ApiClient.parseArticles, and then the view gets the paging state,
 * the list and completion, in that order. A page holds 20 articles, and a full page passes the
 * last article's fileId so the caller can request the next page with it. detach drops the view and
 * cancels the calls still held in the two fields.
 */
package com.galvovex.product.home.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.listener.HomeDataView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class HomeArticlePresenter implements BasePresenter {
    private HomeDataView view;

    /**
     * Each field keeps only the most recently started call, so every new article request
     * overwrites articlesCall, and detach can cancel only that one.
     */
    private Call columnsCall;
    private Call articlesCall;

    public HomeArticlePresenter(HomeDataView view) {
        this.view = view;
    }

    /**
     * 栏目
     */
    public void loadColumns(int parentId) {
        columnsCall = NetworkClient.getInstance().getRequest(buildColumnsUrl(parentId),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        view.onProgress();
                    }

                    @Override
                    public void onSuccess(String result) {
                        ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                        // Each child column gets its own first-page request with lastFileId 0 and
                        // rowNumber 0. The responses arrive independently, and each calls
                        // showDataList on its own.
                        if (response != null && response.columns != null && response.columns.size() > 0) {
                            //次级栏目数据
                            for (int i = 0; i < response.columns.size(); i++)
                                loadArticles(response.columns.get(i).getColumnId(), 0, 0);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (view != null) {
                            view.onError2(error);
                        }
                    }
                });
    }

    /**
     * 文章
     */
    public void loadArticles(final int columnId, final int lastFileId, final int rowNumber) {
        articlesCall = NetworkClient.getInstance().getRequest(buildArticlesUrl(columnId, lastFileId, rowNumber),
                new ResultCallback<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Raw map handed to ApiClient.parseArticles. If the body is blank, has no
                        // "list" text, or JSON parsing throws, the map reaches the parser with no
                        // "articles" entry.
                        HashMap temp = new HashMap<>();
                        try {
                            // contains("list") is only a substring test on the raw text; if there
                            // is no top-level "list" key, getString throws and the empty catch
                            // leaves the map empty.
                            if (!StringUtils.isBlank(result) && result.contains("list")) {
                                String list = new JSONObject(result).getString("list");
                                if (!StringUtils.isBlank(list)) {
                                    temp.put("articles", list);
                                }
                            }
                        } catch (Exception e) {
                        }
                        ArrayList<HashMap<String, String>> articles = ApiClient.parseArticles(temp);

                        int count = articles.size();
                        if (view != null) {
                            // 20 matches the count sent in buildArticlesUrl, so a full page means
                            // more may follow. For example, 20 items whose last fileId is "1234"
                            // give showRefreshState(true, 1234), while 7 items give (false, 0).
                            if (count > 0 && count == 20) { // 有分页文章
                                HashMap<String, String> lastAnchor = articles.get(count - 1);
                                int lastFileId = 0;
                                if (lastAnchor != null && lastAnchor.containsKey("fileId")) {
                                    // The fileId must be a decimal integer string, because
                                    // parseInt runs outside the try block and a throw here ends
                                    // onSuccess before showDataList and onComplete2.
                                    lastFileId = Integer.parseInt(lastAnchor.get("fileId").toString());
                                }
                                view.showRefreshState(true, lastFileId);
                            } else {
                                view.showRefreshState(false, 0);
                            }
                            // The paging state is set before the list arrives, and onComplete2
                            // comes last so the view finishes loading only after it has the data.
                            view.showDataList(articles);
                            view.onComplete2();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (view != null) {
                            // The error is followed by onComplete2 so the view leaves its loading
                            // state on failure too.
                            view.onError2(error);
                            view.onComplete2();
                        }
                    }
                });
    }

    /**
     * 加载更多
     */
    public void loadMoreArticles(final int columnId, final int lastFileId, final int rowNumber) {
        // Same handling as loadArticles; the lastFileId comes from the previous showRefreshState
        // call, and the result also goes to showDataList.
        articlesCall = NetworkClient.getInstance().getRequest(buildArticlesUrl(columnId, lastFileId, rowNumber),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        HashMap temp = new HashMap<>();
                        try {
                            if (!StringUtils.isBlank(result) && result.contains("list")) {
                                String list = new JSONObject(result).getString("list");
                                if (!StringUtils.isBlank(list)) {
                                    temp.put("articles", list);
                                }
                            }
                        } catch (Exception e) {
                        }
                        ArrayList<HashMap<String, String>> articles = ApiClient.parseArticles(temp);

                        int count = articles.size();
                        if (view != null) {
                            if (count > 0 && count == 20) { // 有分页文章
                                HashMap<String, String> lastAnchor = articles.get(count - 1);
                                int lastFileId = 0;
                                if (lastAnchor != null && lastAnchor.containsKey("fileId")) {
                                    lastFileId = Integer.parseInt(lastAnchor.get("fileId").toString());
                                }
                                view.showRefreshState(true, lastFileId);
                            } else {
                                view.showRefreshState(false, 0);
                            }
                            view.showDataList(articles);
                            view.onComplete2();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (view != null) {
                            view.onError2(error);
                            view.onComplete2();
                        }
                    }
                });
    }

    /**
     * 栏目数据链接
     * @param parentId   父栏目Id
     */
    private String buildColumnsUrl(int parentId) {
        // serverUrl is concatenated directly, so it must already end with its path separator. For
        // example, parentId 5 and siteId 1 give serverUrl +
        // "getColumns?siteId=1&parentColumnId=5&version=0&columnType=-1".
        String serviceURL = ReaderApplication.getInstance().serverUrl;
        String urlStr = serviceURL + "getColumns";

        StringBuffer sb = new StringBuffer(urlStr);
        sb.append("?siteId=").append(ReaderApplication.siteId)
                .append("&parentColumnId=").append(parentId)
                .append("&version=0")
                .append("&columnType=-1");
        return sb.toString();
    }

    /**
     * 文章链接
     */
    private String buildArticlesUrl(int columnId, int lastFileId, int rowNumber) {
        String serviceURL = ReaderApplication.getInstance().serverUrl;
        String urlStr = serviceURL + "getArticles";

        StringBuffer sb = new StringBuffer(urlStr);
        // The page size of 20 here must match the full-page check in both success handlers;
        // changing only one breaks the detection of further pages.
        sb.append("?columnId=").append(columnId)
                .append("&version=0")
                .append("&lastFileId=").append(lastFileId)
                .append("&count=").append(20)
                .append("&rowNumber=").append(rowNumber)
                .append("&adv=1");
        return sb.toString();
    }

    @Override
    public void start() {

    }

    /**
     * The view is cleared first, so callbacks that still arrive and test view for null skip their
     * updates. Only the calls currently held in the fields are cancelled.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
        if (columnsCall != null) {
            columnsCall.cancel();
        }
        if (articlesCall != null) {
            articlesCall.cancel();
        }
    }

}
