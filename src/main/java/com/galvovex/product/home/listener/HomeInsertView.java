/*
 * View callbacks for a stream with inserted modules. The columns, the module descriptions and each
 * module's data arrive through three separate calls.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeInsertView extends ResultListener {

    /**
     * 显示栏目
     *
     * @param columns
     */
    void showColumns(ArrayList<Column> columns);

    /**
     * 显示模块数据
     *
     * @param data
     */
    void showModuleData(HashMap<Integer, ArrayList<HashMap<String, String>>> data);

    /**
     * 显示插入流的模块信息
     *
     * @param modules
     */
    void showInsertModules(ArrayList<InsertModuleBean> modules);

}
