/*
 * Loads a column's article feed into several home views, along with insert modules, banner ads,
 * live notices and sub-columns. pageIndex, isLoadMore and lastDocId are shared between calls:
 * refreshColumnNews resets to page 0 without cache, loadMoreColumnNews advances the page, and
 * requestColumnNews sends either a recommendation request (column style "214") or a cached column
 * request. Its success callback parses the JSON object, records doc ids on the application and
 * advances lastDocId. For non-recommendation columns it also preloads the next page to decide the
 * load-more footer. It then starts insert-module requests whose callbacks show the modules once
 * all of them have data.
 */
package com.galvovex.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.home.api.HomeApi;
import com.galvovex.product.home.api.UrlBuilder;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.listener.HomeModuleView;
import com.galvovex.product.home.listener.HomeNoticeView;
import com.galvovex.product.home.listener.LiveNoticeView;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.welcome.request.WelcomeRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnListPresenter implements BasePresenter {
    private static final String TAG = "e";
    public int lastDocId;
    /**
     * pageIndex 0 marks the first page. refreshColumnNews resets it, loadMoreColumnNews increases
     * it, and preloadColumnNews reads it plus one without changing it.
     */
    int pageIndex = 0;
    private HomeModuleView listView;
    private HomeNoticeView insertModuleView;
    private LiveNoticeView liveView;
    private Column column;
    private ReaderApplication app;
    private boolean isFirstPage;
    private boolean isRefresh;
    private boolean isLoadMore;
    private int columnStyleIndex;
    private Context context;
    /**
     * Holds the insert modules from the last first-page response; a load-more response sets it to
     * null. Each InsertModuleCallback keeps its own reference to the list that was current when
     * the callback was created.
     */
    private ArrayList<InsertModuleBean> insertModules;

    public ColumnListPresenter(Context context, final HomeModuleView view, Column column, int columnStyle, ReaderApplication app) {
        this.context = context;
        this.listView = view;
        this.column = column;
        this.columnStyleIndex = columnStyle;
        this.app = app;
    }

    public void setInsertModuleView(HomeNoticeView insertModuleView) {
        this.insertModuleView = insertModuleView;
    }

    public void setLiveView(LiveNoticeView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void start() {
        // start leaves isLoadMore at its current value, which is false on a new presenter, so the
        // first response is shown as a fresh list with banner.
        listView.onProgress();
        requestColumnNews(0, 0, true);
    }

    public void loadColumnNews(int maxDocdId, int lastDocID) {
        requestColumnNews(maxDocdId, lastDocID, true);
    }

    /**
     * lastDocID replaces the shared lastDocId before the request is built, and useCache only
     * affects the non-recommendation request.
     */
    public void requestColumnNews(int maxDocdId, int lastDocID, boolean useCache) {
        Log.i(TAG, TAG + "loadNewsListData--time");
        lastDocId = lastDocID;
        isFirstPage = pageIndex == 0 ? true : false;

        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onStart() {
                listView.setModuleRefreshState(!isLoadMore, isLoadMore);
            }

            @Override
            public void onSuccess(String response) {
                String source = StringUtils2.normalize(response);
                // onComplete2 runs for every successful response, load-more included, before any
                // parsing.
                listView.onComplete2();
                HashMap<String, Object> maps = new HashMap<String, Object>();
                ArrayList<HashMap<String, String>> advList = null;
                try {
                    // Parsing is one try block, so the first exception skips every later step. For
                    // example, a non-numeric "num" throws in Integer.valueOf, and the doc ids,
                    // modules, footer and ads of that response are all skipped. The articles
                    // already put in maps are still passed to parseArticles.
                    if (!StringUtils2.isEmpty(source) && source.contains("list")) {
                        JSONObject json = new JSONObject(source);
                        String articles = json.getString("list");
                        if (!StringUtils2.isEmpty(articles)) {
                            // maps is the only input to ApiClient.parseArticles below. When "list"
                            // is empty or parsing fails before this point, maps stays empty.
                            maps.put("version", "0");
                            maps.put("hasMore", true);
                            maps.put("articles", articles);
                        }

                        // recommendCount is only added when "num" is missing. When "num" is
                        // present and above zero, a show event with the column name is submitted
                        // instead.
                        if (json.has("num")) {
                            int recommendCount = Integer.valueOf(json.getString("num"));
                            if (recommendCount > 0) {
                                EventSubmitUtil.getInstance(app).submitRecommendShowEvent(column.getColumnName(), recommendCount);
                            }
                        } else {
                            maps.put("recommendCount", "0");
                        }

                        HashSet<Integer> docIdSet = new HashSet<>();
                        if (json.has("docList")) {
                            JSONArray docArray = json.getJSONArray("docList");
                            for (int i = 0; i < docArray.length(); i++) {
                                docIdSet.add(docArray.getInt(i));
                            }
                        }

                        // Modules are read only from a first-page or refresh response. A load-more
                        // response clears them, so the insert-module step below is skipped.
                        if (!isLoadMore) {
                            if (json.has("modules")) {
                                Type listType = new TypeToken<ArrayList<InsertModuleBean>>() {
                                }.getType();
                                String json1 = json.optString("modules");
                                insertModules = new Gson().fromJson(json1, listType);
                            }
                        } else {

                            insertModules = null;
                        }


                        ((ReaderApplication) context.getApplicationContext()).docIds.addAll(docIdSet);

                        // For recommendation columns the footer follows the response's hasMore
                        // flag, which defaults to false when absent. Other columns set the footer
                        // from the preload below.
                        if (column.getColumnStyle().equals(String.valueOf(214))) {
                            listView.setModuleLoadingVisible(json.optBoolean("hasMore"));
                        }

                        // getString throws when "adv" is missing. Because this is the last parsing
                        // step, only advList stays null and the banner is shown without ads.
                        String advert = json.getString("adv");
                        if (!StringUtils2.isEmpty(advert)) {
                            advList = new Gson().fromJson(advert, new TypeToken<ArrayList<HashMap<String, String>>>() {
                            }.getType());
                        }
                    }
                } catch (Exception ex) {
                }

                ArrayList<HashMap<String, String>> list = ApiClient.parseArticles(maps);
                int size = list.size();
                if (size > 0) {
                    HashMap<String, String> last = list.get(size - 1);
                    if (last != null && last.containsKey("fileId")) {
                        // lastDocId moves to the last article's fileId. An empty page, or a last
                        // item without fileId, keeps the value set at the start of the request,
                        // and showModuleCount reports that value.
                        lastDocId = Integer.parseInt(last.get("fileId").toString());
                    }
                    listView.showModuleCount(lastDocId);
                } else {
                    listView.showModuleCount(lastDocId);
                }

                if (!column.getColumnStyle().equals(String.valueOf(214))) {
                    // The preload fetches the page after pageIndex, starting from the new
                    // lastDocId, only to decide whether to show the load-more footer.
                    preloadColumnNews(lastDocId);
                }

                Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);

                // Load-more pages go to showTopData with no ads or modules. Other responses start
                // the module requests before showBannerAndList, so modules arrive later through
                // InsertModuleCallback.
                if (isLoadMore) {
                    listView.showTopData(list);
                } else {
                    if (insertModules != null && insertModules.size() > 0) {
                        loadInsertModules(insertModules);
                        listView.showBannerAndList(list, advList);
                    } else {
                        listView.showBannerAndList(list, advList);
                    }

                }
            }

            @Override
            public void onFail(String message) {
                listView.onComplete2();
                listView.onError2("");
            }
        };

        // Recommendation columns use recommendList for the first page and historyRecList
        // afterwards, with parameters built from the column's full node name and pageIndex rather
        // than lastDocId. Other columns put lastDocId and pageIndex into the URL and pass useCache
        // through.
        if (column.getColumnStyle().equals(String.valueOf(214))) {
            String url;
            if (isFirstPage) {
                url = app.baseUrl + "recommendList";
            } else {
                url = app.baseUrl + "historyRecList";
            }
            Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + url);
            HashMap<String, String> params = EventSubmitUtil.getInstance(app).buildRequestParams(column.getFullNodeName(), pageIndex);
            HomeApi.getInstance().requestRecommend(isFirstPage, url, params, callback);
        } else {
            String urlParams = UrlBuilder.buildColumnNewsUrl(app.baseUrl, column.getColumnId(), 0, lastDocId, pageIndex, app.getAccount(), column);
            Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
            HomeApi.getInstance().requestNewsListCached(isFirstPage, urlParams, callback, useCache);
        }
    }

    /**
     * Sends one moduleView request per module, adding the member's user id when an account with a
     * non-empty id exists. Each request gets its own InsertModuleCallback bound to that module.
     */
    private void loadInsertModules(ArrayList<InsertModuleBean> insertModules) {

        for (InsertModuleBean item : insertModules) {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(app.baseUrl);
            urlBuffer.append("moduleView");
            urlBuffer.append("?id=").append(item.moduleID);
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null && !StringUtils2.isEmpty(account.getMember().getUserid())) {
                urlBuffer.append("&userID=").append(account.getMember().getUserid());
            }
            String url = urlBuffer.toString();
            InsertModuleCallback callback = new InsertModuleCallback(item);
            HomeApi.getInstance().requestInsertModule(url, item, callback);
        }
    }


    /**
     * Refresh bypasses the cache and restarts at page 0 with lastDocId 0, so the response replaces
     * the list.
     */
    public void refreshColumnNews() {
        this.isRefresh = true;
        this.isLoadMore = false;
        pageIndex = 0;
        requestColumnNews(0, 0, false);
    }

    /**
     * pageIndex is incremented before the request, so the first load-more call asks for page 1,
     * and the cache is allowed.
     */
    public void loadMoreColumnNews(int lastDocId) {
        this.pageIndex++;
        this.isRefresh = false;
        this.isLoadMore = true;
        loadColumnNews(0, lastDocId);
    }


    /**
     * The local copy leaves pageIndex unchanged. With pageIndex 0 this preloads page 1, and a
     * following loadMoreColumnNews increments to 1 and requests that same page. The footer shows
     * when the preloaded page yields at least one article; a failure hides it and reports an
     * error.
     */
    public void preloadColumnNews(int lastDocId) {
        int pageIndex_temp = pageIndex + 1;
        if (!column.getColumnStyle().equals(String.valueOf(214))) {
            String urlParams = UrlBuilder.buildColumnNewsUrl(app.baseUrl, column.getColumnId(), 0, lastDocId, pageIndex_temp, app.getAccount(), column);
            Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
            HomeApi.getInstance().preloadNews(urlParams, new ResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                    String source = StringUtils2.normalize(response);
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    try {
                        if (!StringUtils2.isEmpty(source) && source.contains("list")) {
                            JSONObject json = new JSONObject(source);
                            String articles = json.getString("list");
                            if (!StringUtils2.isEmpty(articles)) {
                                maps.put("version", "0");
                                maps.put("hasMore", true);
                                maps.put("articles", articles);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    ArrayList<HashMap<String, String>> list = ApiClient.parseArticles(maps);
                    int size = list.size();
                    if (size > 0) {
                        listView.setModuleLoadingVisible(true);
                    } else {
                        listView.setModuleLoadingVisible(false);
                    }
                }

                @Override
                public void onFail(String message) {
                    listView.setModuleLoadingVisible(false);
                    listView.onError2("");
                }
            });
        }
    }

    public void refreshSubColumns() {
        fetchSubColumns();
    }


    /**
     * Reads the cached first-page response under a key built from its URL and site id, and returns
     * the fileId of its first article. It returns 0 when there is no cache, no "list", an empty
     * array, or any parse error.
     */
    public int getCachedLastDocId() {
        String urlParams = UrlBuilder.buildColumnNewsUrl(app.baseUrl, column.getColumnId(), 0, 0, 0, app.getAccount(), column);
        CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
        String articleCache = cacheManager.getAsString("news_list_" + urlParams + "_siteID_" + ReaderApplication.siteId);
        int last_id = 0;
        try {
            if (!StringUtils2.isEmpty(articleCache) && articleCache.contains("list")) {
                JSONObject json = new JSONObject(articleCache);
                JSONArray articles = json.getJSONArray("list");
                if (articles != null && articles.length() > 0) {
                    JSONObject lastItem = articles.getJSONObject(0);
                    last_id = lastItem.getInt("fileId");
                }
            }
        } catch (Exception ex) {

        }
        return last_id;
    }

    /**
     * Fetches upcoming live notices for siteId. An empty response calls no view method, and a
     * failed request passes null to showLiveNotices.
     */
    public void loadLiveNotices(String baseUrl, String siteId) {
        StringBuffer queryBuf = new StringBuffer();
        queryBuf.append(baseUrl);
        queryBuf.append("liveComing");
        queryBuf.append("?siteID=").append(siteId);
        String url = queryBuf.toString();
        HomeApi.getInstance().requestLiveNotices(url, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (!StringUtils2.isEmpty(response)) {
                    LiveNotivceModel.LiveNotivceResponse resp = GsonUtil.fromJson(response, LiveNotivceModel.LiveNotivceResponse.class);
                    if (resp != null) {
                        liveView.showLiveNotices((ArrayList<LiveNotivceModel>) resp.list);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                liveView.showLiveNotices(null);
            }
        });
    }

    private void fetchSubColumns() {
        // Loads the child columns of this column for the site. A response that fails to parse or
        // has no columns, and a failed request, all show the same fixed notice instead.
        WelcomeRepository.getInstance().loadAllColumns(ReaderApplication.siteId + "", column.getColumnId() + "", "0", new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ColumnsResponse cr;
                try {
                    cr = GsonUtil.fromJson(response, ColumnsResponse.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    cr = null;
                }

                if (cr != null && cr.columns != null) {
                    insertModuleView.showSubscribeColumns(cr.columns);
                } else {
                    insertModuleView.showNotice("三级栏目获取失败");
                }
            }

            @Override

            public void onFail(String message) {
                insertModuleView.showNotice("三级栏目获取失败");
            }
        });
    }


    /**
     * Shared completion check for insert-module requests. moduleList is captured from
     * insertModules when the callback is created, so later reassignment of the field does not
     * affect it.
     */
    class InsertModuleCallback implements ResultCallback<InsertModuleBean> {
        private InsertModuleBean module;
        private ArrayList<InsertModuleBean> moduleList = insertModules;

        public InsertModuleCallback(InsertModuleBean bean) {
            this.module = bean;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(InsertModuleBean data) {
            // With three modules, a success that still finds any module with null data returns
            // without showing anything. Only a success that finds every module's data set calls
            // showModules. onFail does nothing, so if a module's data is never set, the modules
            // are not shown.
            boolean allLoaded = true;
            for (InsertModuleBean item : moduleList) {
                if (item.data == null) {
                    allLoaded = false;
                    break;
                }
            }

            if (allLoaded) {
                listView.showModules(null, null, moduleList);
            }
        }

        @Override
        public void onFail(String error) {

        }
    }
}
