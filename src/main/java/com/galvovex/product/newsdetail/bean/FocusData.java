/*
 * Plain data holder for a followed author, with a getter and setter for each of id, name, duty,
 * description, address and the sub-author flag. It is Serializable, so an instance can be passed
 * or stored as a whole.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 关注的作者
 */
public class FocusData implements Serializable {
    private int id;
    private String name;
    private String duty;
    private String description;
    private String url;
    /**
     * False until set. It is read through getIsSubAuthor, not the usual isSubAuthor form.
     */
    private boolean isSubAuthor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsSubAuthor() {
        return isSubAuthor;
    }

    public void setIsSubAuthor(boolean isSubAuthor) {
        this.isSubAuthor = isSubAuthor;
    }
}
