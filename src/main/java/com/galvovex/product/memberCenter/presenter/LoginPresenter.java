/*
 * Posts a login form and, on success, parses the response into an Account and hands it to the
 * view, inside the view's submitting state. Failures show a fixed retry message and ignore the
 * server's text. isLoginOthers is only ever set to false here, so the view always receives false
 * as the second argument.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoginView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 描述：普通用户登录
 */
public class LoginPresenter implements ResultCallback<String>, BasePresenter {
    private LoginView view;
    private boolean isLoginOthers = false;
    private HashMap params = new HashMap();
    private static final String TAG = "b";

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void login(LinkedHashMap<String, String> user, String tag) {
        // Reset on each login so the callback reports a normal login.
        this.isLoginOthers = false;
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getLoginUrl(), user, this, tag);

    }

    @Override
    public void start() {

    }

    @Override
    public void onStart() {
        // Called when the request starts; each outcome callback below ends the submitting state.
        this.view.showSubmitting();
    }

    @Override
    public void onSuccess(String data) {
        Account account = Account.objectFromData(data);
        Log.i(TAG, TAG + "-login-onSuccess-" + data + ",isLoginOthers:" + isLoginOthers);
        // Both branches make the same call.
        if (isLoginOthers) {
            view.onLoginResult(account, isLoginOthers);

        } else {
            view.onLoginResult(account, isLoginOthers);
        }
        this.view.dismissSubmitting();
    }

    @Override
    public void onFail(String result) {
        Log.i(TAG, TAG + "-login-onFail-" + result);
        // The server's failure text is only logged; the user always sees this fixed message.
        this.view.onLoginError("登录失败,请稍后重试");
        this.view.dismissSubmitting();
    }
}
