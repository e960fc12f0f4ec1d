/*
 * Serializable holder for one ask-gov question, so the adapter can pass it to the detail screen
 * inside a Bundle. The presenter fills it by parsing the list response into AskGovResponse.
 * publishtime, status and isAnswered have getters only, so parsing is the only way they get
 * values.
 */
package com.galvovex.product.askgov.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问政条目
 */
public class AskGovBean implements Serializable {
    private int fileId;
    private int groupId;
    private String title;
    private String imageUrl;
    private String publishtime;
    private String status;
    private String isAnswered;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    /**
     * Shape of the askGovList response body: its "list" array of questions. The presenter treats a
     * null list as no rows.
     */
    public static class AskGovResponse {
        public List<AskGovBean> list;
    }
}
