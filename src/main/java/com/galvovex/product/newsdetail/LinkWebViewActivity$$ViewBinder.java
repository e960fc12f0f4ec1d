/*
 * Wires LinkWebViewActivity's annotated fields to views in its inflated layout through
 * ButterKnife. bind looks up each of the five ids as a required view and casts it into the
 * matching field. It gives the back, close and share icons one debounced listener each, and all
 * three forward to the activity's single onClick, which tells them apart by view id. unbind clears
 * the same five fields so the activity no longer holds the views.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class LinkWebViewActivity$$ViewBinder<T extends com.galvovex.product.newsdetail.LinkWebViewActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_web_view, "field 'flWebView'");
    target.flWebView = finder.castView(view, R.id.fl_web_view, "field 'flWebView'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    // findRequiredView throws an exception carrying this description when the id is absent, so the
    // layout must contain every one of these views.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = finder.castView(view, R.id.img_share, "field 'imgShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.flWebView = null;
    target.contentInitProgressbar = null;
    target.imgBack = null;
    target.imgClose = null;
    target.imgShare = null;
  }
}
