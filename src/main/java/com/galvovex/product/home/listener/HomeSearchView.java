/*
 * View callbacks for search: past entries as a list of strings, and a single tip text.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

public interface HomeSearchView extends ResultListener{

    // 显示历史记录
    void showHistory(ArrayList<String> history);

    void showTip(String tip);

}
