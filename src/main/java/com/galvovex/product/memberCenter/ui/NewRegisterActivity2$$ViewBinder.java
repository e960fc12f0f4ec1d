/*
 * Binds NewRegisterActivity2's view fields and click handling for ButterKnife. bind looks up each
 * id in the source hierarchy through the Finder, casts the view to the field's declared type and
 * assigns it to the target. Five ids (register, get code, login, protocol and policy) also get a
 * listener that forwards to target.onClick, where a single switch on the view id decides what
 * happens. unbind nulls the fourteen assigned fields, so the activity stops referencing those
 * views after teardown.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewRegisterActivity2$$ViewBinder<T extends NewRegisterActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the given description when an id is absent, so every id listed
   * here must exist in the activity's layout. The single local view variable is reused for each
   * lookup in turn.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
    target.edtRegistPwdOne = finder.castView(view, R.id.edt_regist_pwd_one, "field 'edtRegistPwdOne'");
    view = finder.findRequiredView(source, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
    target.edtRegistPwdTwo = finder.castView(view, R.id.edt_regist_pwd_two, "field 'edtRegistPwdTwo'");
    view = finder.findRequiredView(source, R.id.btn_regist2, "field 'btnRegist2' and method 'onClick'");
    target.btnRegist2 = finder.castView(view, R.id.btn_regist2, "field 'btnRegist2'");
    // The debouncing listener drops a second tap that arrives before the first has been
    // dispatched, so a quick double tap on register does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.regist_phone, "field 'registPhone'");
    target.registPhone = finder.castView(view, R.id.regist_phone, "field 'registPhone'");
    view = finder.findRequiredView(source, R.id.register_sms_code, "field 'registerSmsCode'");
    target.registerSmsCode = finder.castView(view, R.id.register_sms_code, "field 'registerSmsCode'");
    view = finder.findRequiredView(source, R.id.register_username, "field 'registerUsername'");
    target.registerUsername = finder.castView(view, R.id.register_username, "field 'registerUsername'");
    view = finder.findRequiredView(source, R.id.register_nickname, "field 'registerNickname'");
    target.registerNickname = finder.castView(view, R.id.register_nickname, "field 'registerNickname'");
    view = finder.findRequiredView(source, R.id.register_region, "field 'registerRegion'");
    target.registerRegion = finder.castView(view, R.id.register_region, "field 'registerRegion'");
    view = finder.findRequiredView(source, R.id.register_org, "field 'registerOrg'");
    target.registerOrg = finder.castView(view, R.id.register_org, "field 'registerOrg'");
    view = finder.findRequiredView(source, R.id.register_position, "field 'registerPosition'");
    target.registerPosition = finder.castView(view, R.id.register_position, "field 'registerPosition'");
    view = finder.findRequiredView(source, R.id.regist_get_sms, "field 'registGetSms' and method 'onClick'");
    target.registGetSms = finder.castView(view, R.id.regist_get_sms, "field 'registGetSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // split is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
    target.split = view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_home_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol and policy links have no field, only a click listener, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_protocol_html, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_policy_html, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind remain on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.edtRegistPwdOne = null;
    target.edtRegistPwdTwo = null;
    target.btnRegist2 = null;
    target.registPhone = null;
    target.registerSmsCode = null;
    target.registerUsername = null;
    target.registerNickname = null;
    target.registerRegion = null;
    target.registerOrg = null;
    target.registerPosition = null;
    target.registGetSms = null;
    target.split = null;
    target.title = null;
    target.btn_login = null;
  }
}
