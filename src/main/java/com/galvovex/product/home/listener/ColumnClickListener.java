/*
 * Callback for a column item click that passes an action string, the column and a map of extra
 * string values.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;

import java.util.HashMap;

public interface ColumnClickListener {

    // 栏目项被点击
    void onColumnClick(String action,Column moreCategory, HashMap<String, String> map);
}
