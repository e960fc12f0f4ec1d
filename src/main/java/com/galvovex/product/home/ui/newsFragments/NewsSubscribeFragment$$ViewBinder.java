/*
 * Stores the progress bar and the subscription list from the layout into the fragment's fields,
 * and nulls them on unbind.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the subscription page's progress bar and list by id; both are required.
 */
public class NewsSubscribeFragment$$ViewBinder<T extends com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    // There is no explicit cast: castView is generic and takes its type from the field, and it
    // still throws if the view does not match.
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.subscribe_main_newslist, "field 'subscribeListFragment'");
    target.subscribeListFragment = finder.castView(view, R.id.subscribe_main_newslist, "field 'subscribeListFragment'");
  }

  @Override
  public void unbind(T target) {
    target.proNewslist = null;
    target.subscribeListFragment = null;
  }
}
