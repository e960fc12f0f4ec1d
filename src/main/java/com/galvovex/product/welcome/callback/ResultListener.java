/*
 * Callback contract with five hooks: cancel, success with a string, error, progress and
 * completion.
 */
package com.galvovex.product.welcome.callback;

public interface ResultListener {
    void onCancel();
    void onSuccess(String result);
    void onError2(String error);
    void onProgress();
    void onComplete2();
}
