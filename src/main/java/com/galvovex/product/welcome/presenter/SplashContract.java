/*
 * Presenter calls for the splash screen: begin loading, then release.
 */
package com.galvovex.product.welcome.presenter;

/**
 * The splash screen's presenter: starts loading the config and lets go of it.
 */
public interface SplashContract {

    void startDownload();

    void release();
}
