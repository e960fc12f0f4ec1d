/*
 * Binds the views of DealForgetPWActivity to its fields by resource id and routes clicks on the
 * SMS-request and submit buttons to its onClick. The unbind method clears the same fields so the
 * binder no longer holds references to the activity's views. bind expects a source whose view tree
 * already contains every id named here.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

public class DealForgetPWActivity$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.DealForgetPWActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgetpw_phone, "field 'forgetpw_phone'");
    target.forgetpw_phone = finder.castView(view, R.id.forgetpw_phone, "field 'forgetpw_phone'");
    view = finder.findRequiredView(source, R.id.forgetpw_sms_code, "field 'forgetpw_sms_code'");
    target.forgetpw_sms_code = finder.castView(view, R.id.forgetpw_sms_code, "field 'forgetpw_sms_code'");
    view = finder.findRequiredView(source, R.id.forgetpw_get_sms, "field 'forgetpwGetSms' and method 'onClick'");
    target.forgetpwGetSms = finder.castView(view, R.id.forgetpw_get_sms, "field 'forgetpwGetSms'");
    // Both buttons get the same kind of DebouncingOnClickListener forwarding to target.onClick,
    // which tells them apart by view id. The debouncing drops rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forgetpw_password, "field 'forgetpwPassword'");
    target.forgetpwPassword = finder.castView(view, R.id.forgetpw_password, "field 'forgetpwPassword'");
    view = finder.findRequiredView(source, R.id.forgetpw_two_password, "field 'forgetpwTwoPassword'");
    target.forgetpwTwoPassword = finder.castView(view, R.id.forgetpw_two_password, "field 'forgetpwTwoPassword'");
    view = finder.findRequiredView(source, R.id.forgetpwBtn, "field 'forgetpwBtn' and method 'onClick'");
    target.forgetpwBtn = finder.castView(view, R.id.forgetpwBtn, "field 'forgetpwBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // split is stored as a plain View, so no castView step is needed for it.
    view = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
    target.split = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_home_title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.forgetpw_phone = null;
    target.forgetpw_sms_code = null;
    target.forgetpwGetSms = null;
    target.forgetpwPassword = null;
    target.forgetpwTwoPassword = null;
    target.forgetpwBtn = null;
    target.split = null;
    target.title = null;
  }
}
