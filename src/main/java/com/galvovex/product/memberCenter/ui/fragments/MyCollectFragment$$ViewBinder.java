/*
 * Fills MyCollectFragment's list and its no-collections text from the layout, and unbind resets
 * them so the fragment no longer holds those views.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views by id; every view is required.
 */
public class MyCollectFragment$$ViewBinder<T extends MyCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_my_collect, "field 'lvMyCollect'");
    // castView fails with the description if the found view is of a different class than the
    // field.
    target.lvMyCollect = (ListView) finder.castView(view, R.id.lv_my_collect, "field 'lvMyCollect'");
    view = finder.findRequiredView(source, R.id.tv_no_mycollect, "field 'tvNoMycollect'");
    target.tvNoMycollect = (TextView) finder.castView(view, R.id.tv_no_mycollect, "field 'tvNoMycollect'");
  }

  @Override public void unbind(T target) {
    target.lvMyCollect = null;
    target.tvNoMycollect = null;
  }
}
