/*
 * Implemented by screens. DigitalApiClient uses the String form for raw bodies and wraps it for
 * parsed beans.
 */
package com.galvovex.product.digital.callback;

/**
 * The one callback of a network request: onStart before it runs, then onSuccess with the result or
 * onFail with a message.
 */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFail(String error);
}
