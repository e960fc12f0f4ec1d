/*
 * Binds the news list and the first-load progress bar of HomeServiceNewsListActivity by id.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import com.galvovex.product.widget.ListViewOfNews;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views by id; every view is required.
 */
public class HomeServiceNewsListActivity$$ViewBinder<T extends HomeServiceNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and castView fails on a wrong view type,
    // naming the field in the error.
    view = finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
    target.lvHomeServiceNewlist = (ListViewOfNews) finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
  }

  @Override public void unbind(T target) {
    // unbind only clears the references so the activity's views can be released.
    target.lvHomeServiceNewlist = null;
    target.contentInitProgressbar = null;
  }
}
