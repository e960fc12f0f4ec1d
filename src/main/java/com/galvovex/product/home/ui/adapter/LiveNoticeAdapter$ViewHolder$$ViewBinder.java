/*
 * Looks up the status, title and time text views of a live notice row, stores them in the holder,
 * and clears them again on unbind.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views by id; every view is required.
 */
public class LiveNoticeAdapter$ViewHolder$$ViewBinder<T extends LiveNoticeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is missing, and castView throws if the view is not a
   * TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (TextView) finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
  }

  /**
   * Drops the references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mStatus = null;
    target.mTitle = null;
    target.mTime = null;
  }
}
