/*
 * Implemented by the comment screens. Hot comments, normal comments and replies each arrive
 * through their own method, so they can be shown in separate places. setHasMoreData carries the
 * more-pages flag together with the lastId the presenter sends with it.
 */
package com.galvovex.product.comment.view;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

/**
 * What CommentPresenter hands its lists to: the hot comments, a page of comments, a page of
 * replies and whether more pages follow. Progress, completion and errors come through
 * ResultListener.
 */
public interface CommentView extends ResultListener {
    void getHotCommentsData(ArrayList<Comment> data);

    void getNormalCommentsData(ArrayList<Comment> data);

    void setHasMoreData(boolean hasMore, String lastId);

    void getReplyCommentsData(ArrayList<Comment> data);
}
