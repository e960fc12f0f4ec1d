/*
 * Adds a reset-result flag to the password-editing callbacks it inherits.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 忘记密码
 */
public interface ForgetPwView extends EditPasswordView {
    void onResetPasswordResult(boolean success);
}
