/*
 * Reports whether a call lands within 500 ms of the last accepted one, using a single static
 * timestamp shared by every caller.
 */
package com.galvovex.product.digital.access;

/**
 * 点击事件“节流阀”：防止过快连续点击带来重复的点击事件
 */
public class ClickThrottle {
    /**
     * 上次记录的点击时间
     */
    private static long lastClickTime;

    /**
     * 判断是否出现快速连续点击（间隔小于500ms）。
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long span = currentTime - lastClickTime;
        // A rejected click leaves the timestamp unchanged, so the window is measured from the last
        // accepted click.
        if (0 < span && span < 500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
