/*
 * Carries a code and a message; both fields are public and can change after construction.
 */
package com.galvovex.product.memberCenter.service;

/**
 * EventBus 事件
 */
public class ColumnRefreshEvent {
    public int code;
    public String message;

    public ColumnRefreshEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
