/*
 * Implemented by the screen that posts a comment. Beyond ResultListener's callbacks it gets one
 * yes-or-no result for the submission.
 */
package com.galvovex.product.comment.view;

import com.galvovex.product.welcome.callback.ResultListener;

/**
 * What CommentSubmitPresenter reports to: progress and completion through ResultListener, and
 * whether the comment was accepted.
 */
public interface CommentSubmitView extends ResultListener {
    void showSubmitResult(boolean isSuccess);
}
