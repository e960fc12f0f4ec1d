/*
 * Receives the phone update result as a flag, plus init, message, error and loading callbacks.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 绑定手机号
 */
public interface PhoneUpdateView {
    void onPhoneUpdated(boolean ok);

    void onPostInit();

    void onShowMessage(String msg);

    void onShowError(String error);

    void showLoading();

    void hideLoading();
}
