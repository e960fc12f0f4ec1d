/*
 * Binds the tab layout and the view pager and routes taps on back_bt to the fragment's onClick.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the views by id; every view is required.
 */
public class TabViewPagerFargment$$ViewBinder<T extends TabViewPagerFargment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    // back_bt is required but not stored in a field; only its click is bound.
    view = finder.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    // The debouncing listener drops a second click posted in the same frame before it passes the
    // view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the two fields; the click listener set in bind stays on back_bt.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
