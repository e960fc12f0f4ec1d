/*
 * Carries one image attachment's address in a public url field, which is read and written
 * directly.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 直播贴的图片附件
 */
public class SeeLivingAttachment implements Serializable {
    public String url;
}
