/*
 * Connects a DetailLivingFragment's view fields to its layout. bind looks each view up by resource
 * id in source, casts it to the field's type and stores it, and unbind clears the same four
 * fields. The fragment's fields must be non-private for these direct assignments to compile.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class DetailLivingFragment$$ViewBinder<T extends com.galvovex.product.newsdetail.fragments.DetailLivingFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'mdProLivingProgressbar'");
    target.mdProLivingProgressbar = finder.castView(view, R.id.md_pro_living_progressbar, "field 'mdProLivingProgressbar'");
    view = finder.findRequiredView(source, R.id.newdata_btn, "field 'newdataBtn' and method 'onClick'");
    target.newdataBtn = view;
    // The debouncing listener ignores repeat clicks that arrive in the same frame, then forwards
    // the click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.see_detail_living_list, "field 'seeDetailLivingList'");
    target.seeDetailLivingList = finder.castView(view, R.id.see_detail_living_list, "field 'seeDetailLivingList'");
  }

  /**
   * The click listener stays on the view; only the fragment's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mdProLivingProgressbar = null;
    target.newdataBtn = null;
    target.empty = null;
    target.seeDetailLivingList = null;
  }
}
