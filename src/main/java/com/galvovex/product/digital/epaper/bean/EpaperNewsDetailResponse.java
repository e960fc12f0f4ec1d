/*
 * Gson target for one e-paper article. objectFromData returns null for empty text and lets Gson
 * throw on malformed text.
 */
package com.galvovex.product.digital.epaper.bean;

import com.google.gson.Gson;

/**
 * 电子报稿件详情
 */
public class EpaperNewsDetailResponse {
    public String fileId;
    public String title;
    public String content;
    public String publishtime;
    public String source;
    public String shareUrl;

    public static EpaperNewsDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, EpaperNewsDetailResponse.class);
    }
}
