/*
 * Connects an ImageViewerFragment's image view, progress bar and progress text to its layout by
 * resource id, with no click handling. bind must run before the fragment reads these fields, and
 * after unbind they are null again.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galvovex.product.R;

public class ImageViewerFragment$$ViewBinder<T extends com.galvovex.product.newsdetail.fragments.ImageViewerFragment> implements ViewBinder<T> {
  /**
   * Each lookup fails with its quoted description if the layout lacks that id. castView converts
   * the view to whatever type the target field declares.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_detail_imageview, "field 'imgDetailImageview'");
    target.imgDetailImageview = finder.castView(view, R.id.img_detail_imageview, "field 'imgDetailImageview'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_detail_progress, "field 'tvDetailProgress'");
    target.tvDetailProgress = finder.castView(view, R.id.tv_detail_progress, "field 'tvDetailProgress'");
  }

  /**
   * Clears the references so the fragment holds no views beyond its view's lifetime.
   */
  @Override public void unbind(T target) {
    target.imgDetailImageview = null;
    target.contentInitProgressbar = null;
    target.tvDetailProgress = null;
  }
}
