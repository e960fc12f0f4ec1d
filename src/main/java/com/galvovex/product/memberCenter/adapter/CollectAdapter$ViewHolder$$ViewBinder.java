/*
 * Binds the title and icon views of a collection row into the holder and clears them on unbind.
 */
package com.galvovex.product.memberCenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class CollectAdapter$ViewHolder$$ViewBinder<T extends CollectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Lookup and cast run in one expression, so a missing id or a view of the wrong type for the
    // field throws.
    target.tvMycollentItemTitle = finder.castView(finder.findRequiredView(source, R.id.tv_mycollent_item_title, "field 'tvMycollentItemTitle'"), R.id.tv_mycollent_item_title, "field 'tvMycollentItemTitle'");
    target.imgMycollentItemIcon = finder.castView(finder.findRequiredView(source, R.id.img_mycollent_item_icon, "field 'imgMycollentItemIcon'"), R.id.img_mycollent_item_icon, "field 'imgMycollentItemIcon'");
  }

  @Override 
  public void unbind(T target) {
    target.tvMycollentItemTitle = null;
    target.imgMycollentItemIcon = null;
  }
}
