/*
 * Copies view references from the inflated home service layout into HomeServiceFragment's bound
 * fields, and clears them again. bind looks up each id with findRequiredView and castView, so a
 * missing view or one of the wrong type makes the bind fail, and the quoted field name goes into
 * that error. unbind sets the same five fields to null so the fragment no longer holds those
 * views.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HomeServiceFragment$$ViewBinder<T extends HomeServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.service_layout, "field 'serviceLayout'");
    target.serviceLayout = (LinearLayout) finder.castView(view, R.id.service_layout, "field 'serviceLayout'");
    view = finder.findRequiredView(source, R.id.img_right_submit, "field 'edit'");
    // The field named edit is bound to the img_right_submit id, which the fragment uses as its
    // text button.
    target.edit = (TextView) finder.castView(view, R.id.img_right_submit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.tv_home_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.layout_home_service, "field 'layout_home_service'");
    target.layout_home_service = (LinearLayout) finder.castView(view, R.id.layout_home_service, "field 'layout_home_service'");
  }

  @Override public void unbind(T target) {
    target.contentInitProgressbar = null;
    target.serviceLayout = null;
    target.edit = null;
    target.titleView = null;
    target.layout_home_service = null;
  }
}
