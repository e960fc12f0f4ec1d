/*
 * Stores BaseListFragment's progress bar, news list, text holder and title bar views from its
 * layout into the fragment's fields. It fails with the quoted description if any id is absent.
 * unbind clears all four.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.proNewslist = finder.castView(finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'"), R.id.pro_newslist, "field 'proNewslist'");
    target.newsListFragment = finder.castView(finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'"), R.id.newslist_fragment, "field 'newsListFragment'");
    target.text = finder.castView(finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'text'"), R.id.myquiz_prepare_ll, "field 'text'");
    // No castView here: the title bar is kept as a plain View, so any view type works for this id.
    target.title_bar_layout = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
  }

  @Override
  public void unbind(T target) {
    target.proNewslist = null;
    target.newsListFragment = null;
    target.text = null;
    target.title_bar_layout = null;
  }
}
