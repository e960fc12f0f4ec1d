/*
 * Binds ImageRecommendViewerFragment's grid view from the layout and clears it on unbind.
 * ButterKnife's findRequiredView throws if the view id is missing, so the layout must contain
 * imagerecomend_gridview.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class ImageRecommendViewerFragment$$ViewBinder<T extends com.galvovex.product.newsdetail.fragments.ImageRecommendViewerFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.imagerecomend_gridview, "field 'recommendGridView'");
    target.recommendGridView = finder.castView(view, R.id.imagerecomend_gridview, "field 'recommendGridView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field drops the fragment's view reference after unbind.
    target.recommendGridView = null;
  }
}
