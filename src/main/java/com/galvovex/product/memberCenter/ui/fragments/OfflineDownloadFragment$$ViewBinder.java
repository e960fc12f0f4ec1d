/*
 * Looks up OfflineDownloadFragment's list, download toast, initial progress bar and tip layout by
 * id, casts each to its field type and stores it. Nothing is made clickable, and unbind nulls the
 * four fields.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class OfflineDownloadFragment$$ViewBinder<T extends OfflineDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout missing any of these ids makes bind throw before the
    // later fields are set.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.offline_list, "field 'listView'"), R.id.offline_list, "field 'listView'");
    target.downToast = finder.castView(finder.findRequiredView(source, R.id.download_toast, "field 'downToast'"), R.id.download_toast, "field 'downToast'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progressBar'"), R.id.content_init_progressbar, "field 'progressBar'");
    target.tipLayout = finder.castView(finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'"), R.id.tip_layout, "field 'tipLayout'");
  }

  @Override 
  public void unbind(T target) {
    target.listView = null;
    target.downToast = null;
    target.progressBar = null;
    target.tipLayout = null;
  }
}
