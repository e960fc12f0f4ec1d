package com.galvovex.product.home.listener;

import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * View callbacks for a module page. The page can be delivered whole, or its top data and its
 * banner-plus-list part can be delivered separately. Refresh, loading and count state are each set
 * through their own call.
 */
public interface HomeModuleView extends ResultListener {

    // 显示数据列表
    void showModules(ArrayList<HashMap<String, String>> topData,ArrayList<HashMap<String, String>> bannersData,List<InsertModuleBean> moduleList);

    // 显示顶部数据
    void showTopData(ArrayList<HashMap<String, String>> data);

    // 显示banner和列表数据
    void showBannerAndList(ArrayList<HashMap<String, String>> bannersData,ArrayList<HashMap<String, String>> data);

    // 数据刷新状态
    void setModuleRefreshState(boolean refreshing, boolean isPullDown);

    // 设置加载状态显示
    void setModuleLoadingVisible(boolean loading);

    // 显示数量
    void showModuleCount(int num);

}
