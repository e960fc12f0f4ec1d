/*
 * Receives load states, raw results and errors, lists to show or to refresh, and an empty state.
 */
package com.galvovex.product.memberCenter.view;

import java.util.List;

/**
 * 会员中心列表
 */
public interface ListDataView {
    void onCancel();

    void onSuccess(String result);

    void onError2(String error);

    void onProgress();

    void onComplete2();

    void onItemsLoaded(List list);

    void refreshItems(List list);

    void showEmpty();
}
