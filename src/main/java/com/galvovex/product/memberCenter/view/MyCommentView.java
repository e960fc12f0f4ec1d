/*
 * Receives loading and error states, refresh and load-more flags, whether more pages exist with a
 * count, and lists to replace or append.
 */
package com.galvovex.product.memberCenter.view;

import java.util.ArrayList;

/**
 * 我的评论（MyCommentPresenter）
 */
public interface MyCommentView {
    void showLoading();

    void hideLoading();

    void showError(String error);

    void setLoadingState(boolean isRefreshing, boolean isLoadingMore);

    void setHasMore(boolean hasMore, int count);

    void setData(ArrayList list);

    void addData(ArrayList list);
}
