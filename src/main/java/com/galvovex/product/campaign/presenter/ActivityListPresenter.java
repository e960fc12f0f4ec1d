/*
 * Loads pages of campaigns into an ActivityListView. start and loadNewData fetch page 0 and
 * replace the list, while loadNextData fetches the given page and appends it. Every outcome,
 * success or failure, ends in onComplete2.
 */
package com.galvovex.product.campaign.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.view.ActivityListView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：每页20条，第一页替换列表，之后的页追加。
 */
public class ActivityListPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 20;
    private ActivityListView view;
    private ReaderApplication application;

    public ActivityListPresenter(ActivityListView view, ReaderApplication application) {
        this.view = view;
        this.application = application;
    }

    @Override
    public void start() {
        loadNewData();
    }

    public void loadNewData() {
        load(0, true);
    }

    public void loadNextData(int pageNo) {
        load(pageNo, false);
    }

    private void load(int pageNo, final boolean isNew) {
        // Pages start at 0 and map to offsets: page 2 requests start=40&count=20.
        String url = ReaderApplication.serverUrl + "activityList?siteID=" + ReaderApplication.siteId
                + "&start=" + pageNo * PAGE_SIZE + "&count=" + PAGE_SIZE;
        NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // Only a fresh load shows progress; loading further pages shows none.
                if (view != null && isNew) {
                    view.onProgress();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                ActivityBean.ActivityResponse response = GsonUtil.fromJson(result, ActivityBean.ActivityResponse.class);
                // A body that does not parse, or that has no list, is treated as an empty page.
                List<ActivityBean> list = response == null || response.list == null
                        ? new ArrayList<ActivityBean>() : response.list;
                if (isNew) {
                    view.showNewData(list);
                } else {
                    view.showMoreData(list);
                }
                // A full page of 20 means there may be more, and 13 items means the end; when the
                // total is an exact multiple of 20, the next request returns 0 items and only then
                // turns hasMore off.
                view.setHasMore(list.size() == PAGE_SIZE);
                view.onComplete2();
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
}
