/*
 * Binds a recommendation cell's image and title views into its ViewHolder and clears them on
 * unbind. Both ids are required, so an item layout missing either makes bind throw. The ViewHolder
 * constructor calls ButterKnife.bind to trigger this for each new cell.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class ImageRecommendViewerFragment$ReCommendAtlasAdapter$ViewHolder$$ViewBinder<T extends ImageRecommendViewerFragment.ReCommendAtlasAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.recommendatlas_grid_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.recommendatlas_grid_item_image, "field 'imageView'");

    view = finder.findRequiredView(source, R.id.recommendatlas_grid_item_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.recommendatlas_grid_item_title, "field 'titleView'");
  }

  @Override
  public void unbind(T target) {
    // Both references are cleared so the holder stops keeping the cell's views.
    target.imageView = null;
    target.titleView = null;
  }
}
