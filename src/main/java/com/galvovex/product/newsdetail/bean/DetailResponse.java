/*
 * Models an image-gallery story parsed from JSON by Gson: a title, a share address, image groups
 * that each hold URL-and-caption pairs, and related stories. objectFromData is the only way in.
 * The getters hand back the parsed lists themselves, so a caller that changes a list changes the
 * response. Every nested type is Serializable, so the whole tree can be serialized together.
 */
package com.galvovex.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集稿件详情：标题、分享地址、图片组与相关稿件。
 */
public class DetailResponse implements Serializable {
    private String title;
    private String shareUrl;
    private ArrayList<ImagesEntity> images;
    private ArrayList<Related> related;

    /**
     * A fresh Gson fills fields by matching JSON key names. Keys absent from the text leave their
     * field null or 0, so callers should expect null lists.
     */
    public static DetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, DetailResponse.class);
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ArrayList<ImagesEntity> getImages() {
        return images;
    }

    public ArrayList<Related> getRelated() {
        return related;
    }

    public static class ImagesEntity implements Serializable {
        private ArrayList<ImagearrayEntity> imagearray;

        public ArrayList<ImagearrayEntity> getImagearray() {
            return imagearray;
        }

        /**
         * One picture in a group. The setters let a caller replace the URL or caption after
         * parsing.
         */
        public static class ImagearrayEntity implements Serializable {
            private String imageUrl;
            private String summary;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }

    /**
     * A related story read from the same JSON. It has no setters, so its values are whatever the
     * text held.
     */
    public static class Related implements Serializable {
        private String picM;
        private String title;
        private int articleType;
        private String relUrl;
        private int relId;
        private String contentUrl;

        public String getPicM() {
            return picM;
        }

        public String getTitle() {
            return title;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public int getRelId() {
            return relId;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
