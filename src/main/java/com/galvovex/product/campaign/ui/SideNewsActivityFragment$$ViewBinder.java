/*
 * Butter Knife binder for the side activity-list fragment. bind stores the list view under
 * activitylist_fragment as dataView and the progress bar under pro_newslist as progressView,
 * casting each to its field's type. unbind sets both back to null.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;
import com.galvovex.product.widget.ListViewOfNews;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class SideNewsActivityFragment$$ViewBinder<T extends SideNewsActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activitylist_fragment, "field 'dataView'");
    target.dataView = finder.castView(view, R.id.activitylist_fragment, "field 'dataView'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.pro_newslist, "field 'progressView'");
  }

  @Override public void unbind(T target) {
    target.dataView = null;
    target.progressView = null;
  }
}
