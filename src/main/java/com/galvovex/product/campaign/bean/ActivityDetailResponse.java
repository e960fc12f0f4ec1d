/*
 * Gson target for the detail JSON that ActivityCollectPresenter.loadDetail parses and passes to
 * the view's onSuccess.
 */
package com.galvovex.product.campaign.bean;

import java.io.Serializable;

/**
 * 活动详情
 */
public class ActivityDetailResponse implements Serializable {
    public String title;
    public String subtitle;
    public String content;
    public String startTime;
    public String endTime;
    public String targetNum;
    public int participatorNum;
}
