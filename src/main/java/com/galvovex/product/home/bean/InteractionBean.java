/*
 * Read-only holder for one reader post in an interaction list; it exposes getters and no setters.
 */
package com.galvovex.product.home.bean;

import java.io.Serializable;

/**
 * One reader post (拍客/爆料) in an interaction column, as the server lists it.
 */
public class InteractionBean implements Serializable {
    private int fileId;
    private String title;
    private String content;
    private String userName;
    /**
     * Kept as the server's text, not parsed into a date.
     */
    private String publishtime;
    private String picUrl;

    public int getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
