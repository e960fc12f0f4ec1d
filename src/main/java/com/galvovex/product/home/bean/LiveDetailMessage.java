/*
 * Event object that carries an updated LivingResponse for a live detail screen.
 */
package com.galvovex.product.home.bean;

import com.galvovex.product.newsdetail.bean.LivingResponse;

/**
 * 直播详情数据更新事件
 */
public class LiveDetailMessage {
    public LivingResponse livingResponse;

    public LiveDetailMessage(LivingResponse livingResponse) {
        this.livingResponse = livingResponse;
    }
}
