/*
 * Holds the id and title of one question. It is Serializable so QuestionDetailActivity.start can
 * put it in an Intent extra, and fileId is what the detail request sends.
 */
package com.galvovex.product.question.bean;

import java.io.Serializable;

/**
 * 问答条目
 */
public class QuestionListBean implements Serializable {
    private int fileId;
    private String title;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
