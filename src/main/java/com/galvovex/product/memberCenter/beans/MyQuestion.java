package com.galvovex.product.memberCenter.beans;

/**
 * 我的提问
 */
public class MyQuestion {
}
