/*
 * Connects an XHSpecialActivity to its layout. bind looks up five views by resource id and stores
 * each one, cast, in the matching activity field. unbind clears the same five fields so the
 * activity no longer holds its views.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XHSpecialActivity$$ViewBinder<T extends com.galvovex.product.home.ui.XHSpecialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so any of the five ids missing from source fails the bind.
   * The text argument names the field for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.special_activity_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.special_activity_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progress'");
    target.progress = finder.castView(view, R.id.content_init_progressbar, "field 'progress'");
    view = finder.findRequiredView(source, R.id.special_back, "field 'back'");
    target.back = finder.castView(view, R.id.special_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.special_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.special_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.special_share, "field 'share'");
    target.share = finder.castView(view, R.id.special_share, "field 'share'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.progress = null;
    target.back = null;
    target.titleView = null;
    target.share = null;
  }
}
