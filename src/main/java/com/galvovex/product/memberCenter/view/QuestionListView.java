/*
 * Receives progress, completion and error states, refresh and load-more flags, whether more items
 * exist with a count, and MyQuestion lists that are loaded or refreshed.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.MyQuestion;

import java.util.ArrayList;

/**
 * 我的提问（QuestionListPresenter）
 */
public interface QuestionListView {
    void onProgress();

    void onComplete2();

    void onError2(String error);

    void showLoadState(boolean refreshing, boolean loadingMore);

    void showLoadMore(boolean hasMore, int count);

    void onItemsLoaded(ArrayList<MyQuestion> items);

    void refreshItems(ArrayList<MyQuestion> items);
}
