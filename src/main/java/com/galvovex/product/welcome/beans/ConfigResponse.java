/*
 * Holds the app configuration from the server: site id, service URLs, share link prefixes, group
 * ids and the splash ad with the article it opens. Comment and display settings come in nested
 * objects. Gson fills the private fields by name from JSON, and the class only exposes getters;
 * toString writes the whole object back as JSON. Being Serializable, the object and its nested
 * classes can be put in a Bundle.
 */
package com.galvovex.product.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The app configuration the server sends from getConfig (site, URLs, share prefixes, splash ad).
 */
public class ConfigResponse implements Serializable {

    /**
     * Field names must match the JSON keys, because Gson maps by name and leaves unmatched fields
     * at their defaults (0, false or null).
     */
    private int siteID;
    private String version;
    private String activityUrl;
    private String ssoUrl;
    private String rootUrl;
    private String amucUrl;
    private String template;
    private String weatherUrl;
    private String articleShare;
    private String specialShare;
    private String liveShare;
    private String activityShare;
    private String subjectShare;
    private String qaShare;
    private String picShare;
    private String videoShare;
    private String baoliaoGroupId;
    private String paikeGroupId;
    private String phoneNo;
    private String paperPeriods;
    private String canRead;
    private String siteConfig;
    // splash ad
    private int pageType;
    private int pageTime;
    private String pageUrl;
    private String picUrlBig;
    private String picUrlMiddle;
    private String picSmall;
    /**
     * Null when the JSON has no article object, as are discuss and app; callers must check for
     * null.
     */
    private ArticleEntity article;
    private Discuss discuss;
    private App app;

    /**
     * Parses JSON into a config; any parse failure, such as malformed JSON, yields null, so
     * callers must check the result rather than catch an exception.
     */
    public static ConfigResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getSiteID() { return siteID; }
    public String getVersion() { return version; }
    public String getActivityUrl() { return activityUrl; }
    public String getSsoUrl() { return ssoUrl; }
    public String getRootUrl() { return rootUrl; }
    public String getAmucUrl() { return amucUrl; }
    public String getTemplate() { return template; }
    public String getWeatherUrl() { return weatherUrl; }
    public String getArticleShare() { return articleShare; }
    public String getSpecialShare() { return specialShare; }
    public String getLiveShare() { return liveShare; }
    public String getActivityShare() { return activityShare; }
    public String getSubjectShare() { return subjectShare; }
    public String getQaShare() { return qaShare; }
    public String getPicShare() { return picShare; }
    public String getVideoShare() { return videoShare; }
    public String getBaoliaoGroupId() { return baoliaoGroupId; }
    public String getPaikeGroupId() { return paikeGroupId; }
    public String getPhoneNo() { return phoneNo; }
    public String getPaperPeriods() { return paperPeriods; }
    public String getCanRead() { return canRead; }
    public String getSiteConfig() { return siteConfig; }
    public int getPageType() { return pageType; }
    public int getPageTime() { return pageTime; }
    public String getPageUrl() { return pageUrl; }
    public String getPicUrlBig() { return picUrlBig; }
    public String getPicUrlMiddle() { return picUrlMiddle; }
    public String getPicSmall() { return picSmall; }
    public ArticleEntity getArticle() { return article; }
    public Discuss getDiscuss() { return discuss; }
    public App getApp() { return app; }

    @Override
    public String toString() {
        // Serializes all fields, including the nested objects, back to JSON.
        return new Gson().toJson(this);
    }

    /** The article a splash ad opens. */
    public static class ArticleEntity implements Serializable {
        private int fileId;
        private int articleType;
        private String title;
        private String contentUrl;

        public int getFileId() { return fileId; }
        public int getArticleType() { return articleType; }
        public String getTitle() { return title; }
        public String getContentUrl() { return contentUrl; }
    }

    /** Comment settings. */
    public static class Discuss implements Serializable {
        private String auditType;
        private boolean showAnonymous;
        private boolean showPic;
        private String defaultName;
        private String defaultIcon;

        public String getAuditType() { return auditType; }
        public boolean isShowAnonymous() { return showAnonymous; }
        public boolean isShowPic() { return showPic; }
        public String getDefaultName() { return defaultName; }
        public String getDefaultIcon() { return defaultIcon; }
    }

    /** App display settings. */
    public static class App implements Serializable {
        /**
         * Gson builds App through its no-argument constructor, so this 3 remains when the JSON has
         * no specialArticleCount key.
         */
        private int specialArticleCount = 3;

        /**
         * The getter name differs from the field; Gson reads fields, not methods, so this does not
         * affect parsing.
         */
        public int getSpecialArticleCountValue() { return specialArticleCount; }
    }
}
