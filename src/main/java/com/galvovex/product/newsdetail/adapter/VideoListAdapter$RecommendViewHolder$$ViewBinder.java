/*
 * Binds the eight views of a recommend row into a RecommendViewHolder and nulls them on unbind.
 * The same holder serves both the recommend title row and the recommend item rows, so one layout
 * must carry the title frame and the item views together.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class VideoListAdapter$RecommendViewHolder$$ViewBinder<T extends VideoListAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // flCommentHead and content are kept as plain Views and skip castView; the other six are cast
    // to the TextView or ImageView types their fields declare.
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
    target.flCommentHead = view;
    view = finder.findRequiredView(source, R.id.recommend_video_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.recommend_video_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recommend_video_item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.recommend_video_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
    target.detail0 = finder.castView(view, R.id.detail0, "field 'detail0'");
    view = finder.findRequiredView(source, R.id.detail1, "field 'detail1'");
    target.detail1 = finder.castView(view, R.id.detail1, "field 'detail1'");
    view = finder.findRequiredView(source, R.id.detail2, "field 'detail2'");
    target.detail2 = finder.castView(view, R.id.detail2, "field 'detail2'");
    view = finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
    target.detail3 = finder.castView(view, R.id.detail3, "field 'detail3'");
    view = finder.findRequiredView(source, R.id.video_list_recommend_content, "field 'content'");
    target.content = view;
  }

  /**
   * Nulls the same eight fields bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.flCommentHead = null;
    target.title = null;
    target.imageView = null;
    target.detail0 = null;
    target.detail1 = null;
    target.detail2 = null;
    target.detail3 = null;
    target.content = null;
  }
}
