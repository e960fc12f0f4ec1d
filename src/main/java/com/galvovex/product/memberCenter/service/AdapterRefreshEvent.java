/*
 * Plain event holding a type code and text, set by the constructor but public and mutable.
 */
package com.galvovex.product.memberCenter.service;

/**
 * EventBus 事件
 */
public class AdapterRefreshEvent {
    public int type;
    public String content;

    public AdapterRefreshEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
