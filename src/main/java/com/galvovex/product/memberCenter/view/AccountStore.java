/*
 * Pairs static cache helpers with callbacks for the account screens. The helpers read, write and
 * remove string values by key in the CacheManager tied to the application context. Only
 * showLoading and hideLoading must be implemented; the other callbacks do nothing by default.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;

/**
 * 账户资料页的回调；静态方法读写账户所在的缓存（即 app.getAccount() 读取的那一份）。
 */
public interface AccountStore {

    /**
     * Each helper asks CacheManager for its instance on every call, so
     * ReaderApplication.applicationContext must already be set when one runs.
     */
    static String getValue(String key) {
        return CacheManager.getInstance(ReaderApplication.applicationContext).getAsString(key);
    }

    static void putValue(String key, String value) {
        CacheManager.getInstance(ReaderApplication.applicationContext).put(key, value);
    }

    static void removeValue(String key) {
        CacheManager.getInstance(ReaderApplication.applicationContext).remove(key);
    }

    void showLoading();

    void hideLoading();

    default void showToast(String msg) {
    }

    default void onLogoutSuccess() {
    }

    default void onAccountInfoLoaded(String result) {
    }

    default void onDeleteSuccess(String msg) {
    }

    default void onAccountUpdated(Account account, boolean isChangePassword) {
    }

    default void onUpdateSuccess(String message) {
    }

    default void onEmpty() {
    }

    default void onPostInit() {
    }

    default void onShowMessage(String msg) {
    }

    default void onShowError(String error) {
    }

    default void onShowTip(String tips) {
    }

    default void onShowWarning(String warning) {
    }
}
