/*
 * Wires the fragment's news list, progress bar and floating add button by id, and lets go of them
 * on unbind.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.support.design.widget.FloatingActionButton;
import com.galvovex.product.widget.ListViewOfNews;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views by id; every view is required.
 */
public class MyListFragment$$ViewBinder<T extends MyListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * castView checks the type, so these ids must hold a ListViewOfNews, a MaterialProgressBar and a
   * FloatingActionButton, or binding throws.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (FloatingActionButton) finder.castView(view, R.id.add_btn, "field 'addBtn'");
  }

  /**
   * After this the fields are null, so fragment code that touches them must run only while the
   * views are bound.
   */
  @Override public void unbind(T target) {
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
  }
}
