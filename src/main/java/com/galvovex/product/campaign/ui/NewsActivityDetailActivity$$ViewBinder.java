/*
 * Binds the detail screen's views into the target's fields with Butter Knife. bind looks up each
 * view by id in source, casts it to the field's type where the field needs more than View, and
 * stores it. Seven of the views also get a debouncing click listener: back, share, collect, cancel
 * collect, comment image, comment activity and join activity. Each listener passes the clicked
 * view to the single target.OnClick, so that method has to tell them apart by the view's id.
 * unbind clears all thirteen fields, and after that the target must not touch them.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsActivityDetailActivity$$ViewBinder<T extends NewsActivityDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this description when the id is missing from
    // the layout, so every id bound here has to exist in the screen's layout. The description
    // names OnClick because this view carries both a field binding and a click binding.
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn' and method 'OnClick'");
    target.backBtn = finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
    // The listener closes over the final target. unbind clears only the fields, not this listener,
    // so the view keeps forwarding its clicks to the same target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_webview, "field 'mLayoutNewDetal'");
    target.mLayoutNewDetal = finder.castView(view, R.id.ll_webview, "field 'mLayoutNewDetal'");
    view = finder.findRequiredView(source, R.id.view_bottom_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.view_bottom_comment_num, "field 'commentNumText'");
    view = finder.findRequiredView(source, R.id.content_init, "field 'webViewInit'");
    // The field takes the plain View with no cast, so whatever view type sits under content_init
    // fits.
    target.webViewInit = view;
    view = finder.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'OnClick'");
    target.shareBtn = finder.castView(view, R.id.btn_share, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_collect, "field 'collectBtn' and method 'OnClick'");
    target.collectBtn = finder.castView(view, R.id.view_btn_collect, "field 'collectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn' and method 'OnClick'");
    target.cancleCollectBtn = finder.castView(view, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content_init_progressbar1, "field 'nfProgressBar'");
    // Stored uncast, like webViewInit, so the field only needs to be a View.
    target.nfProgressBar = view;
    view = finder.findRequiredView(source, R.id.comment_image, "field 'commentBtn' and method 'OnClick'");
    target.commentBtn = finder.castView(view, R.id.comment_image, "field 'commentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_activity, "field 'commentActivity' and method 'OnClick'");
    target.commentActivity = finder.castView(view, R.id.comment_activity, "field 'commentActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.join_activity, "field 'joinActivity' and method 'OnClick'");
    target.joinActivity = finder.castView(view, R.id.join_activity, "field 'joinActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // joinIcon and joinLayout are bound as fields only, with no listener, so their clicks do not
    // reach OnClick through this binder.
    view = finder.findRequiredView(source, R.id.join_icon, "field 'joinIcon'");
    target.joinIcon = finder.castView(view, R.id.join_icon, "field 'joinIcon'");
    view = finder.findRequiredView(source, R.id.join_layout, "field 'joinLayout'");
    target.joinLayout = finder.castView(view, R.id.join_layout, "field 'joinLayout'");
  }

  /**
   * Nulls every field that bind set, in the same order. A field added to bind needs its own line
   * here too.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.mLayoutNewDetal = null;
    target.commentNumText = null;
    target.webViewInit = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.cancleCollectBtn = null;
    target.nfProgressBar = null;
    target.commentBtn = null;
    target.commentActivity = null;
    target.joinActivity = null;
    target.joinIcon = null;
    target.joinLayout = null;
  }
}
