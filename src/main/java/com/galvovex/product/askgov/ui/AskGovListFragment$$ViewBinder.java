/*
 * Fills and clears the list fragment's five view fields. bind looks up each required id in source
 * and casts the view to the field's type; the layout field is a plain View and needs no cast.
 * unbind sets all five fields back to null, so the fragment keeps no views after its layout is
 * released. A missing id or a view of the wrong type makes the ButterKnife lookup fail with the
 * field's name in the message.
 */
package com.galvovex.product.askgov.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AskGovListFragment$$ViewBinder<T extends AskGovListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColumnLayout'");
    target.thirdColumnLayout = view;
    view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnBar'");
    target.thirdColumnBar = finder.castView(view, R.id.news_third_column, "field 'thirdColumnBar'");
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'listView'");
    target.listView = finder.castView(view, R.id.newslist_fragment, "field 'listView'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressinner'");
    target.progressinner = finder.castView(view, R.id.pro_newslist, "field 'progressinner'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'askBtn'");
    target.askBtn = finder.castView(view, R.id.add_btn, "field 'askBtn'");
  }

  @Override
  public void unbind(T target) {
    target.thirdColumnLayout = null;
    target.thirdColumnBar = null;
    target.listView = null;
    target.progressinner = null;
    target.askBtn = null;
  }
}
