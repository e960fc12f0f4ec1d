/*
 * Handles two login paths that share one callback: login posts to the account login URL with
 * isLoginOthers false, and loginWithOthers posts to the third-party login URL with it true and
 * keeps the form map. On success the response becomes an Account whose uid must parse as an int
 * before the view is told; on failure the server text, or a fixed retry message when it is empty,
 * goes to onLoginError. The flag reflects the last call started, so a response reports that call's
 * mode.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 描述：第三方登录
 */
public class ThirdLoginPresenter implements ResultCallback<String>, BasePresenter {
    private AccountView view;
    private boolean isLoginOthers = false;
    /**
     * Replaced by the form of each loginWithOthers call.
     */
    private HashMap params = new HashMap();
    private static final String TAG = "g";



    public ThirdLoginPresenter(AccountView view) {
        this.view = view;
    }

    public void login(LinkedHashMap<String, String> user, String tag) {
        this.isLoginOthers = false;
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getAccountLoginUrl(), user, this, tag);

    }

    public void loginWithOthers(LinkedHashMap<String, String> user, String tag) {
        this.isLoginOthers = true;
        this.params = user;
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getThirdLoginUrl(), user, this, tag);
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart() {
        this.view.showLoading();
    }

    @Override
    public void onSuccess(String s) {
        Account account = Account.objectFromData(s);
        Log.i(TAG, TAG + "-login-onSuccess-" + s + ",isLoginOthers:" + isLoginOthers);
        //uid 不是数字时抛出异常
        Integer.parseInt(account.getMember().getUid());
        // An exception from the check above skips both this call and hideLoading.
        view.onLoginResult(account, isLoginOthers);
        this.view.hideLoading();
    }

    @Override
    public void onFail(String result) {
        Log.i(TAG, TAG + "-login-onFail-" + result);
        // A null or empty failure text falls back to the fixed retry message.
        if (StringUtils2.isEmpty(result)) {
            this.view.onLoginError("登录失败,请稍后重试");
        } else {
            this.view.onLoginError(result);
        }
        this.view.hideLoading();
    }
}
