/*
 * Holds one column of the app's navigation data: its id, its type and style as strings, icons,
 * link, ordering, counts and subscription flags. It also defines many integer constants that
 * callers compare against the parsed type. getColumnTypeIndex and getColumnStyleIndex turn the
 * string type and style into ints and fall back to 0 when parsing fails. Identity rests on
 * columnId alone, because equals and hashCode both use it, so collections treat two objects with
 * the same id as one. Several fields are public as well as having accessors, so writes can bypass
 * the setters.
 */
package com.galvovex.product.bean;

import com.galvovex.mobile.common.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目实体类
 */
public class Column implements Serializable {

    /**
     * Changing this value makes Column objects serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -3563794809210853295L;
    /**
     * Sole basis of equals and hashCode. Being public, it can be reassigned directly, which
     * changes the hash of an object already stored in a HashSet or used as a HashMap key.
     */
    public int columnId;
    /**
     * Kept as a string although the TYPE_ constants are ints. getColumnTypeIndex parses it, so
     * "201" gives 201, which is TYPE_COLUMN_NEWS.
     */
    public String columnType;
    private String columnName;
    /**
     * Also a string. setColumnStyle(int) writes its decimal form and getColumnStyleIndex reads it
     * back as an int.
     */
    public String columnStyle;

    /**
     * First choice in getColumnImage; setColumnImgUrl writes here too.
     */
    public String phoneIcon;
    public String padIcon;
    public String description;
    public String linkUrl;

    /**
     * Stays 0 until setColumnVersion is called.
     */
    private long columnVersion = 0;//创建版本号

    //专题类型
    public static final int TYPE_COLUMN_NEWS = 201;//普通新闻栏目
    public static final int TYPE_COLUMN_SPECIAL = 211;//专题栏目
    public static final int TYPE_COLUMN_FORUM = 208;//论坛--嵌WAP也用此
    public static final int TYPE_COLUMN_HOT = 207;//热点--XX时时播

    /**
     * Equals the fallback that getColumnTypeIndex returns when columnType cannot be parsed, so an
     * unparsable type compares equal to this one.
     */
    public static final int TYPE_DATA_NOMAL = 0;//客户端数据栏目
    public static final int TYPE_DATA_NEWEST = 501;//最新
    public static final int TYPE_DATA_RECOMMEND = 502;//推荐
    public static final int TYPE_COLUMN_VIDEO = 203;//视频跳转
    public static final int TYPE_COLUMN_WEB = 206;//网页嵌入
    public static final int TYPE_COLUMN_LOCAL = 205;//同城跳转
    public static final int TYPE_COLUMN_WANGGE = 10000;//网格跳转
    public static final int TYPE_COLUMN_FUPIN = 220;
    public static final int TYPE_COLUMN_WELFARE = 224;
    public static final int TYPE_COLUMN_ACTIVITY = 221;
    public static final int TYPE_COLUMN_ASKGOV = 222;
    /**
     * Shares the value 311 with TYPE_COLUMN_MEMBER_MY_WENZHENG, so a switch on the type can use
     * only one of the two as a case label.
     */
    public static final int TYPE_COLUMN_MY_ASKGOV = 311;//问政跳转
    public static final int TYPE_COLUMN_MEMBER_MY_WENBA_TAB = 310;//成员-问吧
    public static final int TYPE_COLUMN_MEMBER_MY_WENZHENG = 311;//成员-问政
    public static final int TYPE_COLUMN_MEMBER_MY_HEART = 312;//成员-我的爱心卡片
    public static final int TYPE_COLUMN_MEMBER_MY_SEARCH = 313;//成员-我的订阅专题
    public static final int TYPE_COLUMN_MEMBER_MY_ACTIVITY = 314;//成员-我的活动

    public static final int TYPE_COLUMN_MEMBER_NIGHT_MODE = 315;//成员-夜间模式
    public static final int TYPE_COLUMN_MEMBER_ABOUTUS = 316;//成员-关于我们

    public static final int TYPE_COLUMN_MEMBER_MESSAGE_MAIN = 301;//成员-消息
    public static final int TYPE_COLUMN_MEMBER_COLLECT = 302;//成员-收藏
    public static final int TYPE_COLUMN_MEMBER_COMMENT = 303;//成员-评论
    public static final int TYPE_COLUMN_MEMBER_READHISTORY = 304;//成员-浏览记录
    public static final int TYPE_COLUMN_MEMBER_QRCODE = 305;//成员-二维码
    public static final int TYPE_COLUMN_MEMBER_SETTING = 306;//成员-设置
    public static final int TYPE_COLUMN_MEMBER_FEEDBACK = 307;//成员-反馈
    public static final int TYPE_COLUMN_MEMBER_OFFLINEDOWNLOAD = 308;//成员-离线下载
    public static final int TYPE_COLUMN_MEMBER_FOLLOW_REPORTER = 309;//成员-关注的记者

    public static final int TYPE_COLUMN_MEMBER_MY_WENBA_FOLLOW = 2000001;//成员-问吧-从关注跳到问吧tab
    public static final int TYPE_COLUMN_MEMBER_MY_WENBA_ASK = 2000002;//成员-问吧-从我的提问跳到问吧tab
    public static final int TYPE_COLUMN_MEMBER_TABLAYOUT = 1000001;
    public static final int TYPE_COLUMN_MEMBER_SYSMESSAGE = 1000002;//成员-系统消息--就是我的回复
    public static final int TYPE_COLUMN_MEMBER_NEWCOMMENT = 1000003;//成员-新版评论--含热评、最新评论、订阅、本期推荐
    public static final int TYPE_COLUMN_MEMBER_MY_READRECORD = 1000004;//成员-阅读记录

    public static final int TYPE_COLUMN_LIVE = 225;//直播
    public static final int TYPE_COLUMN_DATA = 212;


    public static final int TYPE_COLUMN_SUBSCRIBE = 215;
    public static final int TYPE_COLUMN_RECOMMEND = 214;
    public static final int TYPE_COLUMN_SELFMEDIA = 216;

    /**
     * Same value, 216, as TYPE_COLUMN_SELFMEDIA, so comparing against either matches the same
     * columns.
     */
    public static final int TYPE_COLUMN_WEMEDIA = 216; //独家号
    public static final int TYPE_COLUMN_THIRD_2 = 227; //云蝶广告
    /**
     * Public, and also reachable through getOrderId and setOrderId.
     */
    public int orderId; //排序
    /**
     * Two accessor pairs read and write this field: getColumnTopNum/setColumnTopNum and
     * getTopCount/setTopCount. toString labels it columnTopNum.
     */
    public int topCount;//置顶个数

    public static final int TYPE_CHANNEL_NEWS_PAGE = 101;//首页
    public static final int TYPE_CHANNEL_DIGITAL_NEWSPAPER = 102;//报刊
    public static final int TYPE_CHANNEL_LOCAL_SERVICE = 103;//转播
    public static final int TYPE_CHANNEL_POINT_STORE = 105;//积分商城
    public static final int TYPE_CHANNEL_WEB = 106;//网站
    public static final int TYPE_CHANNEL_WENBA = 107;//问吧
    public static final int TYPE_CHANNEL_PS = 108;//内参
    public static final int TYPE_CHANNEL_MEMBER = 218;//个人中心

    public static final int POS_TYPE_YZT = 4000;//专题--云专题
    public static final int POS_TYPE_RMQ = 4001;//专题--热门圈
    public static final int POS_TYPE_CHANNEL_LEFT = 4002;//频道--左
    public static final int POS_TYPE_CHANNEL_BOTTOM = 4003;//频道--下
    public static final int POS_TYPE_CHANNEL_LEFT_TOP = 4004;//频道--左上
    public static final int POS_TYPE_CHANNEL_RIGHT_TOP = 4005;//频道--右上


    /**
     * Same value, 5003, as TYPE_CHANNEL_DISCOLSE, so the two cannot be told apart at run time.
     */
    public static final int TYPE_COLUMN_BOTTOM_MY = 5003;


    public static final int TYPE_CHANNEL_DISCOVERY = 204;//发现

    public static final int TYPE_CHANNEL_DISCOLSE = 5003;//爆料

    public static final int TYPE_INTERACTION_PAIKE = 5001;//爆料--排客
    public static final int TYPE_INTERACTION_BAOLIAO = 5002;//爆料--水母

    private String columnValue;//磨人字段--随便赋个用处，用来存同城的城市类别跳转
    private boolean showcolumn;//订阅时该栏目是否展示
    private int rssCount;
    private int artCount;

    public int getAppFixed() {
        return appFixed;
    }

    public void setAppFixed(int appFixed) {
        this.appFixed = appFixed;
    }

    public int getAppShow() {
        return appShow;
    }

    public void setAppShow(int appShow) {
        this.appShow = appShow;
    }

    private int appFixed;//固定栏目
    private int appShow;//是否设为栏目栏目 0否1是

    public int getArtCount() {
        return artCount;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    public int getRssCount() {
        return rssCount;
    }

    public void setRssCount(int rssCount) {
        this.rssCount = rssCount;
    }
    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }
    public String getPhoneIcon() {
        return phoneIcon;
    }
    public void setPadIcon(String padIcon) {
        this.padIcon = padIcon;
    }
    public String getPadIcon() {
        return padIcon;
    }

    public boolean isForbidden;//是否被禁

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.isForbidden = forbidden;
    }

    public boolean isShowcolumn() {
        return showcolumn;
    }

    public void setShowcolumn(boolean showcolumn) {
        this.showcolumn = showcolumn;
    }

    private boolean isChosenColumn;// 是否为已订阅栏目


    /**
     * Returns the same field as isChosenColumn(); only the letter case of the name differs.
     */
    public boolean isChosencolumn() {
        return isChosenColumn;
    }

    public void setChosenColumn(boolean isChosenColumn) {
        this.isChosenColumn = isChosenColumn;
    }

    /**
     * Each entry is a string-to-string map. The getter and setter hand over the list reference
     * itself, so changes made through one side are seen by the other.
     */
    private List<HashMap<String, String>> articals;

    public List<HashMap<String, String>> getArticals() {
        return articals;
    }

    public void setArticals(List<HashMap<String,String>> articals) {
        this.articals = articals;
    }

    private boolean isClicked;// 栏目是否被点击过

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }
    private String sortLetters;//省市，省份列表用

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
    private String CityCode;//城市Code，省市，省份列表用

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    /**
     * Reads the same topCount that getTopCount returns.
     */
    public int getColumnTopNum() {
        return topCount;
    }

    public void setColumnTopNum(int columnTopNum) {
        this.topCount = columnTopNum;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public long getColumnVersion() {
        return columnVersion;
    }

    public void setColumnVersion(long columnVersion) {
        this.columnVersion = columnVersion;
    }

    public String getColumnImage() {
        // Returns phoneIcon unless StringUtils.isBlank reports it blank, and then returns padIcon
        // even if that is null or blank too. For example, phoneIcon "" and padIcon "p.png" give
        // "p.png".
        if (StringUtils.isBlank(phoneIcon)) {
            return padIcon;
        } else {
            return phoneIcon;
        }
    }

    public void setColumnImgUrl(String columnIconUrl) {
        // Only phoneIcon is overwritten and padIcon keeps its value, so getColumnImage returns
        // this URL unless it is blank.
        this.phoneIcon = columnIconUrl;
    }

    @Override
    public String toString() {
        // articals, keyword, fullNodeName, sortLetters, CityCode, description and the chosen,
        // clicked and forbidden flags are left out of this text.
        return "Column [columnId=" + columnId + ", columnName=" + columnName
                + ", columnVersion=" + columnVersion + ", phoneIcon=" + phoneIcon + ", padIcon=" + padIcon
                + ", columnTopNum=" + topCount + ", columnType=" + columnType +
                ",columnStyle=" + columnStyle + ", columnValue=" + columnValue + ",linkUrl= " + linkUrl +
                ", showcolumn=" + showcolumn + ", rssCount=" + rssCount + ", artCount=" + artCount + "]";
    }

    /**
     * 描述：获取栏目全名称.
     *
     * @return the full node name
     */
    public String getFullNodeName() {
        // A null full name falls back to columnName, which may itself be null.
        if (fullNodeName == null) return columnName;
        // replaceAll takes a regex, but "->" contains no special characters, so every occurrence
        // becomes a comma: "News->Local->Sports" gives "News,Local,Sports".
        return fullNodeName.replaceAll("->", ",");
    }

    /**
     * 描述：设置栏目全名称.
     *
     * @param fullNodeName the new full node name
     */
    public void setFullNodeName(String fullNodeName) {
        this.fullNodeName = fullNodeName;
    }

    private String fullNodeName;

    public boolean equals(Object obj) {
        // This still overrides Object.equals without @Override because the signature matches. Only
        // columnId is compared, so two columns with id 7 and different names are equal.
        if (obj instanceof Column) {
            Column c = (Column) obj;
            return this.columnId == c.columnId;
        } else {
            // For an argument that is not a Column, Object.equals compares references, so the
            // result is false, including for null.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Returning columnId keeps hashCode consistent with equals, which also uses only the id.
        return columnId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getColumnType() {
        return columnType;
    }

    public int getColumnTypeIndex() {
        int index = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text
            // such as "abc", and for numbers outside the int range.
            index = Integer.valueOf(columnType);
        } catch (Exception e) {
            // After the trace is printed, index stays 0, so callers cannot tell a failed parse
            // from a real type of 0.
            e.printStackTrace();
        }
        return index;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    //文章栏目类型：0列表，1滚图
    public String getColumnStyle() {
        return columnStyle;
    }

    //文章栏目类型：0列表，1滚图
    public int getColumnStyleIndex() {
        int index = 0;
        try {
            // Uses the same fallback as getColumnTypeIndex: null or "x" yields 0, which the
            // comment above treats as the list style.
            index = Integer.valueOf(columnStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    public void setColumnStyle(int columnStyle) {
        // 1 becomes "1", and negative values keep their sign, so -1 becomes "-1", which
        // getColumnStyleIndex parses back to -1.
        this.columnStyle = columnStyle + "";
    }

    public Column getColumn() {
        // Returns this object itself, not a copy.
        return this;
    }

    /**
     * Reads the same field as isChosencolumn.
     */
    public boolean isChosenColumn() {
        return isChosenColumn;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String keyword;
}
