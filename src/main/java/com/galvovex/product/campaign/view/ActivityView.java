/*
 * Callbacks for a screen showing an activity's details and sign-up: the sign-up answer, page
 * readiness, retry, restored network, messages and errors.
 */
package com.galvovex.product.campaign.view;

/**
 * 活动详情与报名
 */
public interface ActivityView {
    /** The sign-up answer: "true", "false", or empty when the request failed. */
    void onJoinResult(String data);

    void onPageReady();

    void onRetry2();

    void onNetworkRestored();

    void onMessage(String message);

    void onError(String message);
}
