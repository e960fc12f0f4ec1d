/*
 * View callbacks for a refreshable list whose rows are string maps. The refresh state gets the
 * pull direction and a count of news items.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeDataView extends ResultListener {

    // 数据刷新状态
    void showRefreshState(boolean pullDown, int newsCount);

    // 显示数据列表
    void showDataList(ArrayList<HashMap<String, String>> data);
}
