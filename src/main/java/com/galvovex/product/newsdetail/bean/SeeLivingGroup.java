package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 直播贴的置顶评论
 */
public class SeeLivingGroup implements Serializable {
}
