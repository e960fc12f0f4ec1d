/*
 * Serializable campaign record that Gson fills from the activityList JSON by field name and that
 * screens pass to each other in intent extras.
 */
package com.galvovex.product.campaign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动
 */
public class ActivityBean implements Serializable {
    private int fileId;
    private String title;
    private String startTime;
    private String endTime;
    private String activityStatus;
    /**
     * Comment count, sent to the detail page as thecommentCount.
     */
    private int countDiscuss;
    private int entryType;
    private String picUrl;
    private int participatorNum;
    private String theContentUrl;
    private String shareUrl;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getEntryType() {
        return entryType;
    }

    /**
     * The campaign's picture.
     */
    public String getAttachments() {
        return picUrl;
    }

    /**
     * 0 not started, 1 running, 2 over (from activityStatus).
     */
    public int getStatusIndex() {
        // Exact text match: 活动未开始 gives 0, 活动进行中 gives 1, and anything else, including null or an
        // unknown label, gives 2.
        if ("活动未开始".equals(activityStatus)) {
            return 0;
        }
        return "活动进行中".equals(activityStatus) ? 1 : 2;
    }

    /**
     * Returns the same picUrl as getAttachments.
     */
    public String getImageUrl() {
        return picUrl;
    }

    /** The detail's address; blank means activityDetail by fileId. */
    public String getTheContentUrl() {
        return theContentUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    /**
     * Wrapper for the list JSON; list stays null when the key is absent, and ActivityListPresenter
     * then uses an empty list in its place.
     */
    public static class ActivityResponse {
        public List<ActivityBean> list;
    }
}
