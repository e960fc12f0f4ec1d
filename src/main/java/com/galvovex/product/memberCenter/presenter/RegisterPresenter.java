/*
 * Submits a registration form for a LoginView and reports the outcome back to it. register shows a
 * submitting indicator and posts the parameters to the register URL with itself as the callback.
 * onSuccess parses the response into an Account for the view, and onFail passes on the error and
 * dismisses the indicator.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoginView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

public class RegisterPresenter implements ResultCallback<String>,BasePresenter {
    private static final String TAG = RegisterPresenter.class.getSimpleName();
    /**
     * Must be non-null, because register and every callback use it without a check.
     */
    private LoginView view;

    public RegisterPresenter(LoginView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String result) {
        Account account = Account.objectFromData(result);
        Log.i(TAG, TAG + "-regist-onSuccess-" + result);
        view.onRegistSuccess(account);
    }

    @Override
    public void onFail(String error) {
        Log.i(TAG, TAG + "-regist-onFail-" + error);
        view.onRegistError(error);
        view.dismissSubmitting();
    }

    public void register(LinkedHashMap<String,String> params,String requestTag) {
        view.showSubmitting();
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getRegisterUrl(), params, this,requestTag);
    }

    @Override
    public void start() {

    }
}
