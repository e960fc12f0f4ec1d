/*
 * Binds the header row's two text views and its background layout into a RecommendHeaderInfo, and
 * nulls them on unbind.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class VideoListAdapter$RecommendHeaderInfo$$ViewBinder<T extends VideoListAdapter.RecommendHeaderInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * The header layout must contain all three ids, since findRequiredView fails on any that are
   * absent and the remaining fields then stay unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_detail_abstract, "field 'abstractTextView'");
    target.abstractTextView = finder.castView(view, R.id.video_detail_abstract, "field 'abstractTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_info, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.video_detail_info, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
    target.abstractTextBg = finder.castView(view, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
  }

  @Override public void unbind(T target) {
    target.abstractTextView = null;
    target.infoTextView = null;
    target.abstractTextBg = null;
  }
}
