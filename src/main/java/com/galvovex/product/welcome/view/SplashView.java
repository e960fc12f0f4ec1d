/*
 * Callbacks the splash presenter uses to show loading, success, errors, toasts and the splash ad
 * from the loaded config.
 */
package com.galvovex.product.welcome.view;

import com.galvovex.product.welcome.beans.ConfigResponse;

/**
 * What the splash presenter tells the splash screen while the config loads.
 */
public interface SplashView {

    void showConfigLoading();

    void onConfigLoaded();

    void showError(String errorMsg);

    void showNetError();

    void showToast(String errorMsg);

    void showSplashConfig(ConfigResponse config);
}
