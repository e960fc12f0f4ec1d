/*
 * Gson target for one issue: its pages in print order, each with its picture, its PDF and the
 * articles printed on it.
 */
package com.galvovex.product.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一期电子报的版面
 */
public class EPaperLayoutResponse implements Serializable {
    /** yyyyMMdd */
    public String date;
    public List<Layout> layouts;

    public static class Layout implements Serializable {
        public int id;
        public String name;
        public String picUrl;
        public String pdfUrl;
        public List<Article> articles;
    }

    public static class Article implements Serializable {
        /**
         * Passed on as news_id when the article is opened.
         */
        public int fileId;
        public String title;
        public String contentUrl;
    }
}
