/*
 * Loads the subscription page as a chain of requests, where each step starts the next only after
 * every answer of the previous step is in. The steps are the subscribed columns, then the first
 * articles of every column, then the page's inserted modules and their data. A failure does not
 * break the chain: it shows empty data and moves on, so finish always runs and a pull refresh
 * always ends. Subscribe and unsubscribe update the shared ReaderApplication.subscribedColumns and
 * announce the change with an event. The countdowns are plain int arrays, so the callbacks are
 * expected on one thread.
 */
package com.galvovex.product.home.presenter;

import android.app.Activity;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.api.ColumnApi;
import com.galvovex.product.home.api.HomeApi;
import com.galvovex.product.home.api.UrlBuilder;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.listener.HomeInsertView;
import com.galvovex.product.home.request.HomeParamsHelper;
import com.galvovex.product.home.request.HomeRequestService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订阅：the user's subscribed columns (getSubColumns), the first articles of each, then the
 * modules inserted into the subscription page; also subscribes and unsubscribes columns.
 */
public class ColumnSubscribeListener {
    /**
     * Upper bound on articles kept per column; a column with fewer keeps all of them.
     */
    private static final int ARTICLE_COUNT = 3;

    private Activity activity;
    private HomeInsertView view;
    private int columnId;
    private String sessionKey;
    /**
     * Rewritten at every load from the current account, then reused by the moduleView and
     * subscription requests.
     */
    private String uid;
    private ReaderApplication app;

    public ColumnSubscribeListener(Activity activity, HomeInsertView view, int columnId, String sessionKey, String uid, ReaderApplication app) {
        this.activity = activity;
        this.view = view;
        this.columnId = columnId;
        this.sessionKey = sessionKey;
        this.uid = uid;
        this.app = app;
    }

    public void loadSubscribeColumns() {
        loadSubscribeColumns(null);
    }

    /**
     * Passing the list view makes finish call onRefreshComplete once the whole chain has ended.
     */
    public void refreshSubscribeColumns(ListViewOfNews listView) {
        loadSubscribeColumns(listView);
    }

    private void loadSubscribeColumns(final ListViewOfNews listView) {
        Account account = app.getAccount(); // the member may have signed in or out since the page was made
        // A signed-out user is sent as userID 0.
        uid = account != null ? account.getMember().getUid() : "0";
        String url = ReaderApplication.serverUrl + "getSubColumns?siteID=" + ReaderApplication.siteId + "&columnId=" + columnId
                + "&userID=" + uid + "&deviceID=" + app.deviceId;
        ColumnApi.getInstance().request(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = GsonUtil.fromJson(result, ColumnsResponse.class);
                ArrayList<Column> columns = response != null && response.columns != null ? response.columns : new ArrayList<Column>();
                // The shared list is replaced, not merged, so it mirrors the server's answer
                // exactly.
                ReaderApplication.subscribedColumns.clear();
                ReaderApplication.subscribedColumns.addAll(columns);
                view.showColumns(columns);
                loadColumnArticles(columns, listView);
            }

            @Override
            public void onFail(String error) {
                // Even on failure the chain continues with no columns, so modules still load and
                // the refresh still ends.
                view.showColumns(new ArrayList<Column>());
                loadColumnArticles(new ArrayList<Column>(), listView);
            }
        });
    }

    /**
     * One request per column; the articles are shown once every column has answered.
     */
    private void loadColumnArticles(final ArrayList<Column> columns, final ListViewOfNews listView) {
        // Keyed by column id; a column whose request fails gets no entry.
        final HashMap<Integer, ArrayList<HashMap<String, String>>> articles = new HashMap<>();
        if (columns.size() == 0) {
            view.showModuleData(articles);
            loadModules(listView);
            return;
        }
        // A one-element array lets the anonymous callbacks share and decrement one counter; with 3
        // columns, the third answer, success or failure, brings it to 0.
        final int[] pending = {columns.size()};
        for (final Column column : columns) {
            // First-page address (lastFileId 0, page 0) requested with firstPage true, so the
            // answer also refreshes that column's cached first page.
            String url = UrlBuilder.buildColumnNewsUrl(app.baseUrl, column.getColumnId(), 0, 0, 0, app.getAccount(), column);
            HomeApi.getInstance().requestNewsList(true, url, new ResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    ArrayList<HashMap<String, String>> list = parseList(result);
                    // Keeps a copy of the first ARTICLE_COUNT rows: 5 articles keep 3, and 2 keep
                    // both.
                    articles.put(column.getColumnId(), new ArrayList<>(list.subList(0, Math.min(ARTICLE_COUNT, list.size()))));
                    done();
                }

                @Override
                public void onFail(String error) {
                    done();
                }

                private void done() {
                    // Runs once, on the last answer, whatever order the answers come in.
                    if (--pending[0] == 0) {
                        view.showModuleData(articles);
                        loadModules(listView);
                    }
                }
            });
        }
    }

    /**
     * The modules of the subscription column come with its list; each module's data is then
     * requested (moduleView), and the modules are shown when all have answered.
     */
    private void loadModules(final ListViewOfNews listView) {
        // The subscription column's own list; firstPage is false, so this answer is never cached.
        String url = UrlBuilder.buildColumnNewsUrl(app.baseUrl, columnId, 0, 0, 0, app.getAccount(), null);
        HomeApi.getInstance().requestNewsList(false, url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<InsertModuleBean> modules = null;
                try {
                    // Only the modules field is used; a missing or malformed value leaves modules
                    // null, which becomes an empty list.
                    modules = new Gson().fromJson(new JSONObject(result).optString("modules"), new TypeToken<ArrayList<InsertModuleBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showModules(modules == null ? new ArrayList<InsertModuleBean>() : modules, listView);
            }

            @Override
            public void onFail(String error) {
                showModules(new ArrayList<InsertModuleBean>(), listView);
            }
        });
    }

    private void showModules(final ArrayList<InsertModuleBean> modules, final ListViewOfNews listView) {
        // With no modules there is nothing to request, so the page finishes at once.
        if (modules.size() == 0) {
            finish(modules, listView);
            return;
        }
        final int[] pending = {modules.size()};
        for (InsertModuleBean module : modules) {
            // uid here is the value set by the last loadSubscribeColumns.
            String url = app.baseUrl + "moduleView?id=" + module.moduleID + "&userID=" + uid;
            HomeApi.getInstance().requestInsertModule(url, module, new ResultCallback<InsertModuleBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(InsertModuleBean result) {
                    done();
                }

                @Override
                public void onFail(String error) {
                    done();
                }

                private void done() {
                    if (--pending[0] == 0) {
                        // Only modules whose data arrived are shown, in their original order; the
                        // failed ones are dropped.
                        ArrayList<InsertModuleBean> loaded = new ArrayList<>();
                        for (InsertModuleBean m : modules) {
                            if (m.data != null) {
                                loaded.add(m);
                            }
                        }
                        finish(loaded, listView);
                    }
                }
            });
        }
    }

    private void finish(ArrayList<InsertModuleBean> modules, ListViewOfNews listView) {
        view.showInsertModules(modules);
        // Null for the first load, which is not a pull refresh.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Wraps the body's list string in the map shape ApiClient.parseArticles reads, with version 0
     * and hasMore true; a body without list leaves the map empty.
     */
    private static ArrayList<HashMap<String, String>> parseList(String result) {
        HashMap<String, Object> maps = new HashMap<>();
        try {
            String list = new JSONObject(result).getString("list");
            maps.put("version", "0");
            maps.put("hasMore", true);
            maps.put("articles", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ApiClient.parseArticles(maps);
    }

    public void subscribe(Column column, String key, String source, String type) {
        String url = ReaderApplication.serverUrl + "topicSub";
        // Built by HomeParamsHelper from the site, column id, stored uid and device id; the other
        // slots are passed empty.
        HashMap<String, String> params = HomeParamsHelper.getSubscribeParams(ReaderApplication.siteId + "", column.getColumnId(),
                "", "", "", uid, "", app.deviceId);
        send(url, params, column, true);
    }

    public void unsubscribe(Column column, String key, String type) {
        String url = ReaderApplication.serverUrl + "topicSubCancel";
        // Same identity fields as subscribe, posted to topicSubCancel.
        HashMap<String, String> params = HomeParamsHelper.getCancelSubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), uid, app.deviceId);
        send(url, params, column, false);
    }

    private void send(String url, HashMap<String, String> params, final Column column, final boolean subscribe) {
        HomeRequestService.getInstance().sendRequest(url, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Only a body of exactly "true" updates the shared list; any other body changes
                // nothing and reports no error.
                if ("true".equals(result)) {
                    if (subscribe) {
                        ReaderApplication.subscribedColumns.add(column);
                    } else {
                        ReaderApplication.subscribedColumns.remove(column);
                    }
                    // The flag and the event let other parts of the app notice that subscriptions
                    // changed.
                    app.subscribeChanged = true;
                    EventBus.getDefault().post(new EventMessage.SubcibeDataRefreash());
                }
            }

            @Override
            public void onFail(String error) {
                // A network failure goes to the view, and the shared list stays as it was.
                view.onError2(error);
            }
        });
    }
}
