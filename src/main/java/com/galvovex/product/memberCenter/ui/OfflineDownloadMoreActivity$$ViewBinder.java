/*
 * Finds the list and the home title views in OfflineDownloadMoreActivity's layout and stores them
 * in its fields. Neither gets a click handler, and unbind sets both back to null. Both ids must
 * exist, or binding throws.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class OfflineDownloadMoreActivity$$ViewBinder<T extends OfflineDownloadMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.listView = finder.castView(finder.findRequiredView(source, R.id.offline_more_list, "field 'listView'"), R.id.offline_more_list, "field 'listView'");
    target.tvHomeTitle = finder.castView(finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'"), R.id.tv_home_title, "field 'tvHomeTitle'");
  }

  @Override 
  public void unbind(T target) {
    target.listView = null;
    target.tvHomeTitle = null;
  }
}
