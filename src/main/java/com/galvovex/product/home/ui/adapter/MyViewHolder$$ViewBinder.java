/*
 * Looks up one service grid cell's root, icon, title and select-mode image, stores them on the
 * holder, and clears all four on unbind.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds one service grid cell; the cell's root carries the id home_service_grid_item.
 */
public class MyViewHolder$$ViewBinder<T extends MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root is kept as a plain View with no cast, so any view type may carry this id.
    view = finder.findRequiredView(source, R.id.home_service_grid_item, "field 'holderView'");
    target.holderView = view;
    view = finder.findRequiredView(source, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
    target.homeServiceGriditemImage = (ImageView) finder.castView(view, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
    view = finder.findRequiredView(source, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
    target.homeServiceGriditemTitle = (TextView) finder.castView(view, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
    // select_mode is also required, so a cell layout without that id fails to bind even if the
    // mode image is never used.
    view = finder.findRequiredView(source, R.id.select_mode, "field 'selectMode'");
    target.selectMode = (ImageView) finder.castView(view, R.id.select_mode, "field 'selectMode'");
  }

  @Override public void unbind(T target) {
    target.holderView = null;
    target.homeServiceGriditemImage = null;
    target.homeServiceGriditemTitle = null;
    target.selectMode = null;
  }
}
