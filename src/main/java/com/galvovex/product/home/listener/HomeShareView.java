/*
 * A single view callback that receives share data: image and content URLs, title, content text and
 * the column name.
 */
package com.galvovex.product.home.listener;

import com.galvovex.product.welcome.callback.ResultListener;

public interface HomeShareView extends ResultListener{

    void showShareInfo(String imgUrl, String contentUrl, String title, String content, final String columnName);

}
