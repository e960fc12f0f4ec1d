/*
 * View callbacks for showing two kinds of column lists or an empty state. They come on top of the
 * callbacks inherited from ResultListener.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

public interface HomeColumnView extends ResultListener{

    // 显示分类栏目
    void showColumns(ArrayList<Column> categories);

    // 显示内容栏目
    void showCategories(ArrayList<Column> columns);

    // 显示空状态
    void showEmptyState();

}
