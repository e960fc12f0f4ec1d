package com.galvovex.product.home.listener;

import com.galvovex.product.welcome.callback.ResultListener;

import java.util.List;

/**
 * View callbacks for a list with a first load and further loads, plus refresh, loading and count
 * state. The raw List parameters mean element types are not checked when the code compiles.
 */
public interface HomeListView extends ResultListener {
    // 显示数据列表
    void showList(List list);

    // 显示更多数据列表
    void showMoreList(List list);

    // 数据刷新状态
    void setRefreshState(boolean refreshing, boolean isPullDown);

    // 设置加载状态显示
    void setLoadingVisible(boolean loading);

    // 显示数量
    void showCount(int num);

}
