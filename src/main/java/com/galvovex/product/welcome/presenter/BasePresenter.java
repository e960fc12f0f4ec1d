/*
 * Common contract for presenters: calling start() begins their work.
 */
package com.galvovex.product.welcome.presenter;

/**
 * A presenter: start() begins its work.
 */
public interface BasePresenter {
    void start();
}
