/*
 * Looks up the back control, image, video and web container views in CoverNewsActivity's layout
 * and stores them in its fields. Only the back control gets a click handler, which forwards to
 * onClick. unbind nulls all four fields.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class CoverNewsActivity$$ViewBinder<T extends CoverNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.covernews_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.covernews_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // castView checks the found view against the field's type and fails with the quoted
    // description on a mismatch, so the layout's view classes must match these fields.
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.covernews_image, "field 'imageView'"), R.id.covernews_image, "field 'imageView'");
    target.videoView = finder.castView(finder.findRequiredView(source, R.id.covernews_video, "field 'videoView'"), R.id.covernews_video, "field 'videoView'");
    target.webViewFrameLayout = finder.castView(finder.findRequiredView(source, R.id.covernews_webview, "field 'webViewFrameLayout'"), R.id.covernews_webview, "field 'webViewFrameLayout'");
  }

  @Override 
  public void unbind(T target) {
    target.back = null;
    target.imageView = null;
    target.videoView = null;
    target.webViewFrameLayout = null;
  }
}
