/*
 * Binds AskGovActivity's title bar views by id into its rightBtn, title_bar_layout and tvHomeTitle
 * fields. unbind clears the same three fields.
 */
package com.galvovex.product.askgov.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class AskGovActivity$$ViewBinder<T extends AskGovActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field description when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
    // castView converts the found view to the field's declared type.
    target.rightBtn = finder.castView(view, R.id.title_submit, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
    // Kept as a plain View, so no cast is needed.
    target.title_bar_layout = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
  }

  @Override public void unbind(T target) {
    target.rightBtn = null;
    target.title_bar_layout = null;
    target.tvHomeTitle = null;
  }
}
