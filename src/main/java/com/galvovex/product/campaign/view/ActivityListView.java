/*
 * Implemented by a list screen of activities to receive pages of ActivityBean data and its loading
 * state, alongside the completion callbacks of ResultListener.
 */
package com.galvovex.product.campaign.view;

import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.List;

/**
 * 活动列表
 */
public interface ActivityListView extends ResultListener {
    void setLoadState(boolean isLoadingData, boolean hasMore);

    /** Replaces the list (first page, refresh). */
    void showNewData(List<ActivityBean> newList);

    /** A further page. */
    void showMoreData(List<ActivityBean> moreList);

    void setHasMore(boolean hasMore);
}
