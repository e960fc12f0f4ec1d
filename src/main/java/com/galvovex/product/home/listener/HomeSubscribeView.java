/*
 * View callbacks for a subscription screen. Subscribed and recommended columns arrive separately,
 * a loading state can be shown for the recommendations, and refreshColumns takes no data.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

public interface HomeSubscribeView extends ResultListener {

    void refreshColumns();

    void showSubscribed(ArrayList<Column> subscribedColumns);

    void showRecommended(ArrayList<Column> recommendedColumns);

    // 推荐栏目加载中
    void showRecommendLoading();
}
