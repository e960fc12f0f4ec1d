/*
 * Fills CommentListFragment's list, progress bar and empty-text fields from the inflated view, and
 * clears them again on unbind.
 */
package com.galvovex.product.comment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CommentListFragment$$ViewBinder<T extends CommentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain all three ids or binding fails with the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
    target.lvCommentList = finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'nodataTextView'");
    target.nodataTextView = finder.castView(view, R.id.tv_no_data, "field 'nodataTextView'");
  }

  /**
   * Clearing the fields lets the fragment drop its view references once its view is gone.
   */
  @Override public void unbind(T target) {
    target.lvCommentList = null;
    target.contentInitProgressbar = null;
    target.nodataTextView = null;
  }
}
