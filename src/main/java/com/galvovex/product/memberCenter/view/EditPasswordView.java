/*
 * All five methods are abstract, so every implementer must handle loading, messages, warnings and
 * completion.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 修改密码
 */
public interface EditPasswordView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void onWarning(String message);

    void onComplete();
}
