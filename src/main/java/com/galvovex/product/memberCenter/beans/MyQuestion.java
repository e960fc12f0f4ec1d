/*
 * A question the member asked, with its file id, text, time, status and answer.
 */
package com.galvovex.product.memberCenter.beans;

/**
 * 我的提问
 */
public class MyQuestion {
    private int fileId;
    private String title;
    private String content;
    private String publishtime;
    private String status;
    /**
     * Kept as a String rather than a boolean, so callers compare the text value.
     */
    private String isAnswered;
    private String answer;

    public int getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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

    public String getAnswer() {
        return answer;
    }
}
