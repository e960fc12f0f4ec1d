/*
 * Butter Knife binder for the reply list screen. bind finds four views by id in source and stores
 * them on the target, casting all but backBtn, which is kept as a plain View. unbind sets the same
 * four fields to null. No click listeners are attached here.
 */
package com.galvovex.product.comment.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the back button, progress bar, reply list and comment bar of CommentReplyListActivity.
 */
public class CommentReplyListActivity$$ViewBinder<T extends CommentReplyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_back, "field 'backBtn'");
    target.backBtn = view;
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.reply_list, "field 'replyList'");
    target.replyList = finder.castView(view, R.id.reply_list, "field 'replyList'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.comment_layout = finder.castView(view, R.id.comment_layout, "field 'comment_layout'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.contentInitProgressbar = null;
    target.replyList = null;
    target.comment_layout = null;
  }
}
