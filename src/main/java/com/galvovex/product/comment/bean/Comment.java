/*
 * Holds one comment or reply: its author, text, praise count, attachments and, in info, a parent
 * comment's time, user, content and attachments. The JSONObject constructor reads every field with
 * org.json's opt methods, so a missing key leaves 0 or an empty string instead of throwing.
 * topDiscussList is not filled by that constructor and is set afterwards through setTopDiscuss.
 * Everything, including the nested types, is Serializable, so a whole Comment can be put into an
 * Intent or into CacheManager as an object.
 */
package com.galvovex.product.comment.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment (or reply) as the discuss lists send it. Parsed from a JSONObject by the comment
 * lists and by Gson for the nested "topDiscuss" replies, so the field names are the JSON keys.
 */
public class Comment implements Serializable {
    public int id;
    private String userName;
    private String userID;
    private String content;
    private String created;
    private String userIcon;
    private int countPraise;
    private String articleId;
    /**
     * Starts as an empty list rather than null, so getAttachments returns a list even when the
     * JSON had no attachments.
     */
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    /**
     * Null unless the parsed JSON had an "info" object.
     */
    public Info info;
    private ArrayList<Comment> topDiscussList;
    /**
     * Only written through setIsHotComment. It has no getter and the JSONObject constructor does
     * not read it.
     */
    private boolean isHotComment;

    public Comment() {
    }

    public Comment(JSONObject object) {
        id = object.optInt("id");
        userName = object.optString("userName");
        userID = object.optString("userID");
        content = object.optString("content");
        created = object.optString("created");
        userIcon = object.optString("userIcon");
        countPraise = object.optInt("countPraise");
        articleId = object.optString("articleId");
        JSONArray atts = object.optJSONArray("attachments");
        // The null check in the loop condition turns a missing or non-array "attachments" into
        // zero attachments. Each entry contributes only its "url".
        for (int i = 0; atts != null && i < atts.length(); i++) {
            Attachment att = new Attachment();
            att.url = atts.optJSONObject(i).optString("url");
            attachments.add(att);
        }
        JSONObject infoObject = object.optJSONObject("info");
        if (infoObject != null) {
            info = new Info();
            info.parentTime = infoObject.optString("parentTime");
            info.parentUser = infoObject.optString("parentUser");
            info.parentContent = infoObject.optString("parentContent");
            // Created whenever info exists, so parentAtts is an empty list, not null, when
            // "parentAtts" is missing.
            info.parentAtts = new ArrayList<ParentAtts>();
            JSONArray parentAtts = infoObject.optJSONArray("parentAtts");
            for (int i = 0; parentAtts != null && i < parentAtts.length(); i++) {
                ParentAtts att = new ParentAtts();
                att.url = parentAtts.optJSONObject(i).optString("url");
                info.parentAtts.add(att);
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public String getArticleId() {
        return articleId;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Null until setTopDiscuss is called, because the JSONObject constructor never sets it.
     */
    public ArrayList<Comment> getTopDiscuss() {
        return topDiscussList;
    }

    public void setTopDiscuss(ArrayList<Comment> topDiscuss) {
        this.topDiscussList = topDiscuss;
    }

    public void setIsHotComment(boolean isHotComment) {
        this.isHotComment = isHotComment;
    }

    public static class Attachment implements Serializable {
        public String url;
    }

    public static class Info implements Serializable {
        public String parentTime;
        public String parentUser;
        public String parentContent;
        public ArrayList<ParentAtts> parentAtts;
    }

    public static class ParentAtts implements Serializable {
        public String url;
    }
}
