/*
 * View callbacks for subscribed columns and a notice given as HTML text; this interface does not
 * extend ResultListener.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;

public interface HomeNoticeView {

    // 显示订阅栏目
    void showSubscribeColumns(ArrayList<Column> subscribeColumns);

    // 显示公告
    void showNotice(String htmlTxt);

}
