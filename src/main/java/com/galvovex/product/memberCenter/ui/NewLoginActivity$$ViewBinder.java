/*
 * Connects NewLoginActivity's annotated fields to the views of its inflated layout. bind looks up
 * each id in source through the Finder, casts the view to the field's declared type and stores it
 * on the target. For clickable ids it also installs a debouncing listener that forwards to
 * target.onClick, so all nine click routes share that one method, which tells them apart by view
 * id. unbind reverses only the field assignments, nulling every reference so the target no longer
 * holds the views; listeners already set on the views stay in place.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is absent from source, and
    // castView fails the same way when the view is not of the field's type. A layout change that
    // drops or retypes a view therefore breaks here at bind time rather than later, when the field
    // is first used.
    target.edtLoginPhone = finder.castView(finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'"), R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtLoginPassword = finder.castView(finder.findRequiredView(source, R.id.edt_login_password, "field 'edtLoginPassword'"), R.id.edt_login_password, "field 'edtLoginPassword'");
    // Reused for every clickable view, so the same instance gets both the field assignment and the
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.newlogin_forget_password, "field 'newloginForgetPassword' and method 'onClick'");
    // Stored without castView because the field is declared as a plain View.
    target.newloginForgetPassword = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; target is final so the anonymous
    // listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_checkbox, "field 'imgCheckbox' and method 'onClick'");
    target.imgCheckbox = finder.castView(view, R.id.img_checkbox, "field 'imgCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLoginUserprotocolText = finder.castView(finder.findRequiredView(source, R.id.tv_login_userprotocol_text, "field 'tvLoginUserprotocolText'"), R.id.tv_login_userprotocol_text, "field 'tvLoginUserprotocolText'");
    view = finder.findRequiredView(source, R.id.tv_protocol_html, "field 'tvProtocolHtml' and method 'onClick'");
    target.tvProtocolHtml = finder.castView(view, R.id.tv_protocol_html, "field 'tvProtocolHtml'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_policy_html, "field 'tvPolicyHtml' and method 'onClick'");
    target.tvPolicyHtml = finder.castView(view, R.id.tv_policy_html, "field 'tvPolicyHtml'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_regist2, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist2, "field 'btnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Login taps arrive through this listener, so the debouncing helps keep a fast double tap from
    // calling doLogin twice.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two containers get no listener: the activity adds per-platform buttons into
    // thirdLoginLayout and hides thirdLogin_info when none are configured.
    target.thirdLogin_info = finder.castView(finder.findRequiredView(source, R.id.thirdlogin_info, "field 'thirdLogin_info'"), R.id.thirdlogin_info, "field 'thirdLogin_info'");
    target.thirdLoginLayout = finder.castView(finder.findRequiredView(source, R.id.ll_thirdlogin, "field 'thirdLoginLayout'"), R.id.ll_thirdlogin, "field 'thirdLoginLayout'");
    view = finder.findRequiredView(source, R.id.ll_newlogin_qq, "field 'llNewloginQq' and method 'onClick'");
    target.llNewloginQq = finder.castView(view, R.id.ll_newlogin_qq, "field 'llNewloginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_wx, "field 'llNewloginWx' and method 'onClick'");
    target.llNewloginWx = finder.castView(view, R.id.ll_newlogin_wx, "field 'llNewloginWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_newlogin_wb, "field 'llNewloginWb' and method 'onClick'");
    target.llNewloginWb = finder.castView(view, R.id.ll_newlogin_wb, "field 'llNewloginWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // split is a plain View field, so no cast is needed.
    target.split = finder.findRequiredView(source, R.id.home_mainview_split, "field 'split'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_home_title, "field 'title'"), R.id.tv_home_title, "field 'title'");
  }

  /**
   * Clears all sixteen fields set in bind; any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.edtLoginPhone = null;
    target.edtLoginPassword = null;
    target.newloginForgetPassword = null;
    target.imgCheckbox = null;
    target.tvLoginUserprotocolText = null;
    target.tvProtocolHtml = null;
    target.tvPolicyHtml = null;
    target.btnRegist = null;
    target.btnLogin = null;
    target.thirdLogin_info = null;
    target.thirdLoginLayout = null;
    target.llNewloginQq = null;
    target.llNewloginWx = null;
    target.llNewloginWb = null;
    target.split = null;
    target.title = null;
  }
}
