/*
 * Carries a type code and a message in public fields that the constructor fills.
 */
package com.galvovex.product.memberCenter.service;

/**
 * EventBus 事件
 */
public class CacheClearEvent {
    public int type;
    public String message;

    public CacheClearEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
