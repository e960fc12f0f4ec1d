/*
 * Stores one article the user has read as a Sugar ORM record, with its display fields, type codes
 * and raw JSON. The full constructor fills all of them and stamps readtime from the system clock.
 */
package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ReadRecord extends SugarRecord implements Serializable {

    public static final int ARTICLE_TYPE_NEWS = 0;//新闻
    public static final int ARTICLE_TYPE_IMAGE = 1;//图集
    public static final int ARTICLE_TYPE_VIDEO = 2;//短视频
    public static final int ARTICLE_TYPE_SPECIAL = 3;//专题
    public static final int ARTICLE_TYPE_LINK = 4;//外链
    public static final int ARTICLE_TYPE_LIVE = 6;//直播
    public static final int ARTICLE_TYPE_VOTE = 12;//投票
    /**
     * The type values are not contiguous: 5, 7 and 9 to 11 are not defined here.
     */
    public static final int ARTICLE_TYPE_AD = 8;//穿插广告

    public static final int DATA_TYPE_NEWS = 100;//新闻

    public String title;//文章标题
    public String publishtime;//发布时间
    public String imageurl;
    public int fileid;//文章关联id
    public int datatype;//文章数据类型
    public int articletype;//文章类型
    public String source;//云媒体
    public long readtime;//阅读时间
    public String json;

    /**
     * Leaves every field at its default, with readtime 0, until the fields are set.
     */
    public ReadRecord() {

    }

    public ReadRecord(String title, String publishtime, String imageurl, int fileid,
                      int datatype, int articletype, String source, String json) {
        this.title = title;
        this.publishtime = publishtime;
        this.imageurl = imageurl;
        this.fileid = fileid;
        this.datatype = datatype;
        this.articletype = articletype;
        this.source = source;
        this.json = json;
        // Milliseconds since the epoch, taken when the object is constructed rather than when it
        // is saved.
        this.readtime = System.currentTimeMillis();
    }
}
