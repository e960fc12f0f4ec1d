/*
 * One collected item, with title, time, link, column, two type codes and an article id, exposed
 * through getters only.
 */
package com.galvovex.product.memberCenter.beans;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollection {
    private String title;
    private String time;
    private String url;
    private String column;
    private int type;
    private int articleType;
    private int articleID;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getColumn() {
        return column;
    }

    public int getType() {
        return type;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getArticleID() {
        return articleID;
    }

    /**
     * Wraps the item list under the key list; the field is public and stays null when nothing
     * fills it.
     */
    public static class CollectionResponse {
        public List<MyCollection> list;
    }
}
