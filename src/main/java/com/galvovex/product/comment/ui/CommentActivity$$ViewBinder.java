/*
 * Connects CommentActivity's annotated fields to views in its layout and routes clicks on three of
 * them to the activity's onClick. bind must run after the layout is set so that the lookups
 * succeed, and unbind clears the same four fields.
 */
package com.galvovex.product.comment.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent, so
    // each of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.comment_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.comment_back, "field 'mBack'");
    // DebouncingOnClickListener drops clicks that arrive right after one was handled, so a double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment, "field 'imgBtnComment' and method 'onClick'");
    target.imgBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_list_back, "field 'back' and method 'onClick'");
    target.back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each bound field so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.contentInitProgressbar = null;
    target.mBack = null;
    target.imgBtnComment = null;
    target.back = null;
  }
}
