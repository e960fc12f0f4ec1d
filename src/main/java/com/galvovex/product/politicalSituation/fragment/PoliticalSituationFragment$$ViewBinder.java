/*
 * Binds four views from the fragment's layout into its package-visible fields and releases them on
 * unbind. bind looks up each required view by id and casts it to the field's type. unbind nulls
 * the same four fields so the fragment stops holding those views.
 */
package com.galvovex.product.politicalSituation.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PoliticalSituationFragment$$ViewBinder<T extends PoliticalSituationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout; the quoted string
    // names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.polits_newslist, "field 'listView'");
    target.listView = (ListViewOfNews) finder.castView(view, R.id.polits_newslist, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.polits_progress, "field 'progressView'");
    target.progressView = (MaterialProgressBar) finder.castView(view, R.id.polits_progress, "field 'progressView'");
    view = (View) finder.findRequiredView(source, R.id.home_top_right, "field 'homeTopRightBtn'");
    target.homeTopRightBtn = (ImageView) finder.castView(view, R.id.home_top_right, "field 'homeTopRightBtn'");
    view = (View) finder.findRequiredView(source, R.id.tv_home_title, "field 'tvTitle'");
    // tvTitle is declared as a plain View, so no cast is needed.
    target.tvTitle = view;
  }

  /**
   * Must mirror bind: any field bound above has to be cleared here as well.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.progressView = null;
    target.homeTopRightBtn = null;
    target.tvTitle = null;
  }
}
