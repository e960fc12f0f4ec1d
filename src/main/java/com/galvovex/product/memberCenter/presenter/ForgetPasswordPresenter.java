/*
 * Posts a password-reset form built by the caller to the member service and reports the outcome to
 * the view as true or false; the failure text is only logged. The tag goes to the service with the
 * request.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.view.ForgetPwView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

public class ForgetPasswordPresenter implements ResultCallback<String>, BasePresenter {
    private ForgetPwView view;
    /**
     * Uses ThirdLoginPresenter's simple name, so log lines share that tag.
     */
    private static final String TAG = ThirdLoginPresenter.class.getSimpleName();

    public ForgetPasswordPresenter(ForgetPwView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String s) {
        view.onResetPasswordResult(true);
    }

    @Override
    public void onFail(String t) {
        Log.i(TAG, TAG + "forgetPwd-onFail-" + t);
        view.onResetPasswordResult(false);
    }

    public void forgetPassword(LinkedHashMap<String, String> map, String tag) {
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getForgetPasswordUrl(), map, this, tag);
        // Logs only the field names, never their values.
        Log.d(TAG, "forgetPwd: " + (map != null ? map.keySet() : null));
    }

    @Override
    public void start() {

    }
}
