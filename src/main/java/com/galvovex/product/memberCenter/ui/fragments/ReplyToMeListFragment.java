/*
 * Keeps everything from the comment list fragment except the presenter, swapped to
 * MyFavoritePageLoader, and the empty-state text.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.MyFavoritePageLoader;

/**
 * 评论我的：列表与我的评论相同，数据为回复我的评论。
 */
public class ReplyToMeListFragment extends MyCommentListFragment {

    @Override
    protected BaseMemberPresenter createPresenter() {
        return new MyFavoritePageLoader(context, this, application);
    }

    @Override
    public String getEmptyText() {
        return "暂时没有回复";
    }
}
