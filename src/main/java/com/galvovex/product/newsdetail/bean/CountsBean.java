/*
 * Carries one click count for a story, exposed read-only through getCountClick.
 */
package com.galvovex.product.newsdetail.bean;

/**
 * 稿件计数（counts）
 */
public class CountsBean {
    private int countClick;

    public int getCountClick() {
        return countClick;
    }
}
