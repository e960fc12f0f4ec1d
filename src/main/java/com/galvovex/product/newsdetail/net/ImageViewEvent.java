/*
 * Bundles what an image viewer needs when a picture in an article is tapped: the story id and
 * title, the tapped index, the article's image list and the story data. All fields are public and
 * set once in the constructor.
 */
package com.galvovex.product.newsdetail.net;

import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 文章页点图片时发出的粘性事件：图集所需的图片、位置和稿件数据。
 */
public class ImageViewEvent {
    public int newsId;
    public boolean fromEvent;
    public String title;
    public int position;
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageList;
    public int sourceType;
    /** 图集按 DetailResponse 读稿件，故由文章数据转成该类型 */
    public DetailResponse detailResponse;
    public String collectSource;

    public ImageViewEvent(int newsId, boolean fromEvent, String title, int position,
                          ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageList, int sourceType,
                          NewsDetailResponse newsDetailResponse, String collectSource) {
        this.newsId = newsId;
        this.fromEvent = fromEvent;
        this.title = title;
        // Index into imageList of the tapped picture.
        this.position = position;
        this.imageList = imageList;
        this.sourceType = sourceType;
        // Serializes the article to JSON and parses it back, so only fields whose JSON names match
        // DetailResponse's carry over. With a null article, detailResponse stays null.
        if (newsDetailResponse != null) {
            this.detailResponse = DetailResponse.objectFromData(new Gson().toJson(newsDetailResponse));
        }
        this.collectSource = collectSource;
    }

    public int getNewsId() {
        return newsId;
    }

    public boolean isFromEvent() {
        return fromEvent;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getImageList() {
        return imageList;
    }
}
