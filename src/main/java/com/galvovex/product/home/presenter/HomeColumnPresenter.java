/*
 * Loads a two-level column tree and shows it through a HomeColumnListView, with cached responses
 * as a fallback. loadColumns fetches the top-level columns for a parent and then starts one
 * sub-column request per column; each sub-column result goes to showColumnsAt for its parent id.
 * Every successful response is stored as a raw string in CacheManager under a key built from the
 * parent id and site id, and onFail reads that string back when the network fails. Sub-column
 * results are also kept as parsed objects in NetworkClient.dataCache under a second key. detach
 * clears the view and cancels the last call held in each field.
 */
package com.galvovex.product.home.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.listener.HomeColumnListView;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/***
 * 首页栏目、二级栏目
 */
public class HomeColumnPresenter implements BasePresenter{
    private HomeColumnListView view;
    /**
     * Holds raw JSON strings for the fallback in both onFail handlers; it is obtained through the
     * application context, not through a view.
     */
    private CacheManager cache;

    private Call columnsCall;
    /**
     * Holds only the latest sub-column call, since each call to loadSubColumns overwrites it.
     */
    private Call refreshCall;

    public HomeColumnPresenter(HomeColumnListView view) {
        this.view = view;
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    /**
     * 服务器栏目数据
     */
    public void loadColumns(int parentId) {
        columnsCall = NetworkClient.getInstance().getRequest(buildColumnsUrl(parentId),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        if (view != null)
                            view.onProgress();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The body is cached before any checks, so even a response that fails them
                        // is stored and later read back by onFail for the same parent and site.
                        cache.put("cache_Service_Column_Id_" + parentId + "_siteID_" + ReaderApplication.siteId, result);
                        ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                        // With N top-level columns, N sub-column requests start, and each one
                        // reports on its own through showColumnsAt.
                        if (view != null && response != null && response.columns != null && response.columns.size() > 0) {
                            view.showColumnList(response.columns);
                            //次级栏目数据
                            for (int i = 0; i < response.columns.size(); i++)
                                loadSubColumns(response.columns.get(i).getColumnId());
                        } else if (view != null) {
                            // An empty or unparsable response ends loading first and then reports
                            // a fixed message.
                            view.onComplete2();
                            view.onError2("后台栏目结构错误");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Reads the entry that onSuccess wrote for the same parentId and site id,
                        // so a fallback is possible only after an earlier successful load.
                        String response = cache.getAsString("cache_Service_Column_Id_" + parentId + "_siteID_" + ReaderApplication.siteId);

                        // With no cached data nothing is shown and the error is reported instead.
                        if (view != null && !StringUtils2.isEmpty(response)) { // 有 缓存的 数据 可以 显示
                            ColumnsResponse columnsResponse = GsonUtil.fromJson(response, ColumnsResponse.class);
                            // Cached data follows the same path as a live response: it shows the
                            // list and starts the sub-column requests.
                            if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                                view.showColumnList(columnsResponse.columns);
                                //次级栏目数据
                                for (int i = 0; i < columnsResponse.columns.size(); i++)
                                    loadSubColumns(columnsResponse.columns.get(i).getColumnId());
                            } else if (view != null) {
                                view.onComplete2();
                                view.onError2(error);
                            }
                        } else if (view != null) {
                            view.onComplete2();
                            view.onError2(error);
                        }
                    }
                });
    }

    /**
     * 服务器次级栏目数据
     */
    private void loadSubColumns(int parentId) {
        refreshCall = NetworkClient.getInstance().getRequest(buildSubColumnsUrl(parentId),
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        ColumnsResponse responseObj = (ColumnsResponse)NetworkClient.getInstance().dataCache
                                .getAsObject("home_service_data" + parentId + "_siteID_" + ReaderApplication.siteId);
                        if (responseObj != null && responseObj.columns != null && responseObj.columns.size() > 0) {
                            List<Column> columnList = new ArrayList<Column>();
                            columnList.addAll(responseObj.columns);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The URL and the key format match loadColumns, so an id's entry holds its
                        // latest response no matter which method fetched it.
                        cache.put("cache_Service_Column_Id_" + parentId + "_siteID_" + ReaderApplication.siteId, result);
                        ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                        if (response != null && response.columns != null && response.columns.size() > 0) {
                            // Only a non-empty parsed response replaces the object in dataCache;
                            // an empty one leaves the earlier object there.
                            NetworkClient.getInstance().dataCache
                                    .put("home_service_data" + parentId + "_siteID_" + ReaderApplication.siteId, response);
                        }
                        if (view != null) {
                            // A non-null but empty column list is still passed to showColumnsAt,
                            // so the view can clear that parent's children. onComplete2 runs even
                            // when nothing could be parsed.
                            if (response != null && response.columns != null)
                                view.showColumnsAt(parentId, response.columns);//更新次级栏目列表
                            view.onComplete2();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        String response = cache.getAsString("cache_Service_Column_Id_" + parentId + "_siteID_" + ReaderApplication.siteId);

                        // The fallback repeats the success path with the cached string, refreshing
                        // dataCache and updating the view for this parent.
                        if (view != null && !StringUtils2.isEmpty(response)) { // 有 缓存的 数据 可以 显示
                            ColumnsResponse columnsResponse = GsonUtil.fromJson(response, ColumnsResponse.class);
                            if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                                NetworkClient.getInstance().dataCache
                                        .put("home_service_data" + parentId + "_siteID_" + ReaderApplication.siteId, columnsResponse);
                            }
                            if (view != null) {
                                if (columnsResponse != null && columnsResponse.columns != null)
                                    view.showColumnsAt(parentId, columnsResponse.columns);//更新次级栏目列表
                                view.onComplete2();
                            }
                        } else if (view != null) {
                            // Runs when the cache is empty.
                            view.onComplete2();
                            view.onError2(error);
                        }
                    }
                });
    }

    /**
     * 栏目数据链接
     */
    private String buildColumnsUrl(int parentId) {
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
     * Builds the same URL as buildColumnsUrl for a given id, which is why both methods can share
     * one cache key format.
     */
    private String buildSubColumnsUrl(int parentId) {
        String serviceURL = ReaderApplication.getInstance().serverUrl;
        String urlStr = serviceURL + "getColumns";

        StringBuffer sb = new StringBuffer(urlStr);
        sb.append("?siteId=").append(ReaderApplication.siteId)
                .append("&parentColumnId=").append(parentId)
                .append("&version=0")
                .append("&columnType=-1");
        return sb.toString();
    }

    @Override
    public void start() {

    }

    /**
     * Clearing view makes later callbacks skip their view updates, since every one of them checks
     * view first except onStart in loadSubColumns.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
        if (columnsCall != null) {
            columnsCall.cancel();
        }
        if (refreshCall != null) {
            refreshCall.cancel();
        }
    }

}
