/*
 * Read-only holder for one upcoming live broadcast, plus the wrapper class the list answer is
 * parsed into.
 */
package com.galvovex.product.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coming live broadcast from liveComing: title, start time and type (0 text and pictures, 1
 * video).
 */
public class LiveNotivceModel implements Serializable {
    private String title;
    private String startTime;
    /**
     * 0 for text and pictures, 1 for video.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    /**
     * The liveComing answer: {"list":[...]}.
     */
    public static class LiveNotivceResponse {
        public List<LiveNotivceModel> list;
    }
}
