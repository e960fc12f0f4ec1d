/*
 * Binds the progress bar and the FrameLayout fl_news_webview into the fragment and clears both on
 * unbind.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views by id; every view is required.
 */
public class NewsWebViewFragment$$ViewBinder<T extends NewsWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    // The view must be a FrameLayout; castView throws on any other type.
    view = finder.findRequiredView(source, R.id.fl_news_webview, "field 'flNewsWebview'");
    target.flNewsWebview = (FrameLayout) finder.castView(view, R.id.fl_news_webview, "field 'flNewsWebview'");
  }

  /**
   * Nulls both fields so the fragment holds no views once its layout is gone.
   */
  @Override public void unbind(T target) {
    target.proNewslist = null;
    target.flNewsWebview = null;
  }
}
