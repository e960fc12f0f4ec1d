/*
 * Combines registration callbacks for submit progress and the outcome with an account, login
 * result and error callbacks, and a resume-time hook.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;

/**
 * 注册回调
 */
public interface LoginView {
    void showSubmitting();

    void dismissSubmitting();

    void onRegistCancelled();

    void onRegistError(String errMsg);

    void onRegistSuccess(Account account);

    void recordResumeTime();

    void onLoginResult(Account account, boolean isThirdLogin);

    void onLoginError(String errMsg);
}
