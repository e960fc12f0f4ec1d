/*
 * Binds LiveCommentListFragment's list, progress bar and no-data text to views in its layout
 * through ButterKnife. Each lookup is required and fails when its id is missing, and unbind nulls
 * the three fields so the fragment stops holding them after its view goes away.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galvovex.product.R;

public class LiveCommentListFragment$$ViewBinder<T extends com.galvovex.product.newsdetail.LiveCommentListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
    target.lvCommentList = finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'nodataTextView'");
    target.nodataTextView = finder.castView(view, R.id.tv_no_data, "field 'nodataTextView'");
  }

  @Override public void unbind(T target) {
    target.lvCommentList = null;
    target.contentInitProgressbar = null;
    target.nodataTextView = null;
  }
}
