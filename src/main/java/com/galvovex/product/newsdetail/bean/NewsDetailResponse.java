/*
 * Holds an article detail as Gson builds it from JSON. Gson matches each JSON key to the field of
 * the same name, including the private related list, which it fills by reflection. Nested types
 * hold the image groups, video groups and related-article entries, and each has its own
 * objectFromData that creates a fresh Gson per call. Numeric fields missing from the JSON stay 0
 * and object fields stay null, so readers must allow for both. Every type here except Author
 * implements Serializable, so a parsed response can pass through Java serialization whole.
 */
package com.galvovex.product.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailResponse implements Serializable {
    private ArrayList<RelatedEntity> related;
    public int wantCount;

    public int haveBeenCount;

    public int closeComment;

    /**
     * Fields typed Object receive whatever Gson's default mapping yields for the JSON value, such
     * as a String, a Double for any number, a map for an object or a list for an array, so callers
     * must check the runtime type before casting.
     */
    public Object introtitle;

    public Object extproperty;

    public Object attAbstract;

    public Object artiposition;

    public int greatCount;

    public Object subtitle;

    public String title;

    public int shareReadCount;

    public List<?> audios;

    public String version;

    public int countClick;

    public String shareUrl;

    public String editor;

    public int shareCount;

    public String publishtime;

    public int discussClosed;

    public Object author;

    public String content;

    public Object source;

    public String expiryDate;

    public ArrayList<ImagesBean> images;

    public int commentCount;

    public Object category;

    /**
     * Kept as the string that arrives in the JSON; getFiledId gives the numeric form.
     */
    public String fileId;

    public List<VideoBean> videos;

    /**
     * Parses fileId as a decimal int, so "1024" gives 1024. A null or non-numeric value is caught,
     * its stack trace is printed, and 0 is returned instead of an exception.
     */
    public int getFiledId() {
        int fileID = 0;
        try {
            fileID = Integer.valueOf(fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileID;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<RelatedEntity> related) {
        this.related = related;
    }


    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here and reaches
     * the caller.
     */
    public static NewsDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, NewsDetailResponse.class);
    }


    public static class ImagesBean implements Serializable {

        public int imageGroupType;

        public String ref;

        public ArrayList<ImagearrayBean> imagearray;

        public static ImagesBean objectFromData(String str) {
            return new Gson().fromJson(str, ImagesBean.class);
        }

        public static class ImagearrayBean implements Serializable {
            public int picType;

            public Object title;

            public String ref;

            public String imageUrl;

            public String summary;

            public Object fileAbstract;

            public static ImagearrayBean objectFromData(String str) {
                return new Gson().fromJson(str, ImagearrayBean.class);
            }
        }
    }

    public static class VideoBean implements Serializable {

        public int imageGroupType;

        public String ref;

        /**
         * Here ImagearrayBean resolves to VideoBean's own nested class, not the one inside
         * ImagesBean, so each entry carries videoUrl rather than imageUrl.
         */
        public ArrayList<ImagearrayBean> videoarray;

        public static ImagesBean objectFromData(String str) {
            return new Gson().fromJson(str, ImagesBean.class);
        }

        public static class ImagearrayBean implements Serializable {
            public int picType;

            public Object title;

            public String ref;

            public String videoUrl;

            public String summary;

            public Object fileAbstract;

            public static ImagearrayBean objectFromData(String str) {
                return new Gson().fromJson(str, ImagearrayBean.class);
            }
        }
    }

    public static class Author {
        public int id;
        public String name;
        public String description;
        public String url;
        public String duty;
    }

    public static class RelatedEntity implements Serializable {

        private int sourceID;
        private String title;
        private String publishtime;
        private String source;
        private String relUrl;
        private int articleType;
        private int relId;

        public static RelatedEntity objectFromData(String str) {
            return new Gson().fromJson(str, RelatedEntity.class);
        }

        /**
         * Parses str as a JSON object, reads the value under key as a string and maps that text
         * with Gson. Malformed outer JSON or a missing key raises JSONException, which is logged
         * and turned into null, while a Gson parse error on the inner text still propagates.
         */
        public static RelatedEntity objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), RelatedEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str) {

            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds a RelatedEntity for each element rather than a map.
            Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Does the same keyed lookup as the single-object variant, but a JSONException yields an
         * empty list instead of null, so callers can iterate without a null check on that path.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<RelatedEntity>();
        }

        public int getSourceID() {
            return sourceID;
        }

        public void setSourceID(int sourceID) {
            this.sourceID = sourceID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public void setRelUrl(String relUrl) {
            this.relUrl = relUrl;
        }

        public int getRelId() {
            return relId;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }
    }
}
