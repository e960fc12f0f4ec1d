/*
 * Three callbacks with no arguments: unregister success, duration statistics and finish.
 */
package com.galvovex.product.memberCenter.view;

/**
 * 注销账号结果
 */
public interface ThirdPartyBindView {
    void onUnregisterSuccess();

    void saveDurationStatistics();

    void onFinishUnregister();
}
