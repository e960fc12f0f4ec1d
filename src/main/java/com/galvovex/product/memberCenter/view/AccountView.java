/*
 * Passes progress, network, server and login failures, and the signed-in account with a
 * third-party-login flag, to a screen.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.Account;

/**
 * 登录结果回调。各页面只实现自己用到的部分，其余为空实现。
 */
public interface AccountView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onNetworkError() {
    }

    default void onServerError(String message) {
    }

    default void onLoginError(String message) {
    }

    default void onLoginResult(Account account, boolean isThirdLogin) {
    }
}
