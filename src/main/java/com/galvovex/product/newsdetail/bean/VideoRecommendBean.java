package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * Related video entry. Images come in three sizes, small, medium and large.
 */
public class VideoRecommendBean implements Serializable {
	public String title;              //中文标题
	public String publishtime;       //发布时间
	public String source;           //来源
	public String picS;               //图片小图
	public String picM;               //图片中图
	public String picB;               //图片大图
	public String relUrl;             //原地址
	public String contentUrl;             //视频地址
	public String vTime;              //时长
	public int articleType;       //稿件类型
	public int sourceID;              //稿件ID
	public int relId;                 //关联稿件id


}
