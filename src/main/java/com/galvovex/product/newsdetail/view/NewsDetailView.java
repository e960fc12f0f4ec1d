/*
 * Screen contract for news detail: show the article, recommended videos, comments, a message, or a
 * failure with code and text, plus ResultListener callbacks.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.List;

public interface NewsDetailView extends ResultListener {
    void showNewsDetail(NewsDetailResponse bean);

    void showRecommendVideos(List<VideoRecommendBean> result);

    void showComments(List<Comment> result);

    void showMessage(String message);

    void showFailure(int code, String msg);

}
