/*
 * Binds the old, new and repeated password fields and the confirm button of EditPasswoedActivity
 * by resource id, and sends confirm clicks to its onClick. unbind clears the fields again.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class EditPasswoedActivity$$ViewBinder<T extends com.galvovex.product.memberCenter.ui.EditPasswoedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
    target.personal_info_oldpassword = finder.castView(view, R.id.personal_info_oldpassword, "field 'personal_info_oldpassword'");
    view = finder.findRequiredView(source, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
    target.personal_info_et_newpassword = finder.castView(view, R.id.personal_info_et_newpassword, "field 'personal_info_et_newpassword'");
    view = finder.findRequiredView(source, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
    target.personal_info_et_repeat_password = finder.castView(view, R.id.personal_info_et_repeat_password, "field 'personal_info_et_repeat_password'");
    view = finder.findRequiredView(source, R.id.editpassword_confirm, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.editpassword_confirm, "field 'submit'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not run the validation
    // and request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.personal_info_oldpassword = null;
    target.personal_info_et_newpassword = null;
    target.personal_info_et_repeat_password = null;
    target.submit = null;
  }
}
