/*
 * View callbacks for a two-level column list. The parent list is shown as a whole, and a child
 * list is shown for the entry at a given index.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

public interface HomeColumnListView extends ResultListener {

    // 显示父级栏目列表
    void showColumnList(ArrayList<Column> columnList);
    // 显示子级栏目列表
    void showColumnsAt(int index,ArrayList<Column> columnList);
}
