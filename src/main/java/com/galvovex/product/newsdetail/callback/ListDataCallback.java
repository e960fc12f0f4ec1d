/*
 * Callback contract for list loading: start, a status message, comment rows as string maps, an
 * empty result, and text content.
 */
package com.galvovex.product.newsdetail.callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表数据回调
 */
public interface ListDataCallback {
    void onMessage(String errorMessage);

    void onListLoaded(ArrayList<HashMap<String, String>> commentlist);

    void onEmpty();

    void onContentLoaded(String content);

    void onListStart();

}
