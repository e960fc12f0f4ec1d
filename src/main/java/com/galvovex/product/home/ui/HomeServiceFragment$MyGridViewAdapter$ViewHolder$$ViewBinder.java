/*
 * Fills the three view fields of a grid cell holder from the cell's layout when the holder calls
 * ButterKnife.bind, and nulls them in unbind. Each lookup is required, so a cell layout without
 * one of these ids, or with a view of another type, makes the bind fail and names the field in the
 * error.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class HomeServiceFragment$MyGridViewAdapter$ViewHolder$$ViewBinder<T extends HomeServiceFragment.MyGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
    target.homeServiceGriditemImage = (ImageView) finder.castView(view, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
    view = finder.findRequiredView(source, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
    target.homeServiceGriditemTitle = (TextView) finder.castView(view, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
    // selectMode is the badge the group grid adapter shows only in edit mode.
    view = finder.findRequiredView(source, R.id.select_mode, "field 'selectMode'");
    target.selectMode = (ImageView) finder.castView(view, R.id.select_mode, "field 'selectMode'");
  }

  @Override public void unbind(T target) {
    target.homeServiceGriditemImage = null;
    target.homeServiceGriditemTitle = null;
    target.selectMode = null;
  }
}
