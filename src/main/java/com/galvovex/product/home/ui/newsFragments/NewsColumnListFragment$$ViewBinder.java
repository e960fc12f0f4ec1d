/*
 * Connects NewsColumnListFragment's view fields to views in its inflated layout. bind looks up
 * each id through the Finder and assigns the view to the matching field. unbind clears the same
 * nine fields.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class NewsColumnListFragment$$ViewBinder<T extends com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // titleBar is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.tv_home_title, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
    target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
    target.thirdColummBg = finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
    view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
    target.thirdColumnView = finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
    view = finder.findRequiredView(source, R.id.main_news, "field 'layout'");
    target.layout = finder.castView(view, R.id.main_news, "field 'layout'");
    view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
  }

  /**
   * Nulls exactly the nine fields that bind set, so the fragment holds no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.titleName = null;
    target.newsListFragment = null;
    target.proNewslist = null;
    target.addBtn = null;
    target.thirdColummBg = null;
    target.thirdColumnView = null;
    target.layout = null;
    target.home_toolbar_layout = null;
  }
}
