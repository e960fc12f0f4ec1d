/*
 * Holds one live-scene post with its poster, location, counters, attachments, pinned top comment
 * and share link. It is built either field by field through the full constructor or empty for
 * later filling. Coordinates and distance are doubles, and the comment and praise counts are
 * stored as ints even though the constructor takes them as strings.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeLiving implements Serializable {

	/**
	 * A fixed serial version keeps earlier serialized instances readable; changing it makes them
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8677637048076560404L;

	public String fileId;// 所属栏目id
	public String title;// 标题
	public String publishtime;// 发布时间
	public String user;// 楼主
	public String userID;
	public String userIcon;// 楼主头像
	public String location;// 地址
	public double longitude;
	public double latitude;
	public double distance;
	public int countDiscuss;// 评论数
	public int countPraise;// 赞数
	public String content;
	public String videoUrl;// 视频链接
	public ArrayList<SeeLivingAttachment> attachments;// 图片
	public SeeLivingGroup topDiscuss;// 置顶评论
	public String url;// 分享链接
	public String multimediaLink;
	public int countClick;
	public int countClickReal;

	@Override
	public String toString() {
		return "SeeLiving [fileId=" + fileId + ", title=" + title
				+ ", publishtime=" + publishtime + ", user=" + user
				+ ", userID=" + userID + ", userIcon=" + userIcon
				+ ", location=" + location + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", distance=" + distance
				+ ", countDiscuss=" + countDiscuss + ", countPraise="
				+ countPraise + ", content=" + content + ", attachments="
				+ attachments + ", topDiscuss=" + topDiscuss + "]";
	}

	/**
	 * countDiscuss and countPraise must be decimal integer strings, so "12" becomes 12. A null or
	 * any other text makes Integer.valueOf throw NumberFormatException out of the constructor.
	 */
	public SeeLiving(String fileId,
					 String title, String publishtime, String user, String userID,
					 String userIcon, String location, double longitude, double latitude,
					 double distance, String countDiscuss, String countPraise,
					 String content, ArrayList<SeeLivingAttachment> attachments,
					 SeeLivingGroup topDiscuss, String url, String multimediaLink,
					 int countClick, int countClickReal) {
		super();
		this.fileId = fileId;
		this.title = title;
		this.publishtime = publishtime;
		this.user = user;
		this.userID = userID;
		this.userIcon = userIcon;
		this.location = location;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
		this.countDiscuss = Integer.valueOf(countDiscuss);
		this.countPraise = Integer.valueOf(countPraise);
		this.content = content;
		this.attachments = attachments;
		this.topDiscuss = topDiscuss;
		this.url = url;
		this.multimediaLink = multimediaLink;
		this.countClick = countClick;
		this.countClickReal = countClickReal;
	}

	public SeeLiving() {
		super();
	}

}
