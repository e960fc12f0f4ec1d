/*
 * Binds the detail activity's layout views to its fields and wires their clicks. bind looks up
 * each id in source through the Finder and stores the view on target, casting it where the field
 * has a narrower type. For the clickable ids it also installs a DebouncingOnClickListener that
 * forwards to target.onClick, where a switch on the view id picks the action. unbind clears the
 * same fields so the activity stops holding views after teardown, and it expects bind to have run
 * first.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

// Generated code from Butter Knife. Do not modify!
public class NewsDetailService$NewsDetailActivity$$ViewBinder<T extends NewsDetailService.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is a required one: Butter Knife's findRequiredView throws when the id is
   * absent from source, and the quoted description becomes part of that error message. Binding
   * goes from top to bottom, so the first absent id stops it and every field after that point
   * stays unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    // castView converts the found view to the declared field type, here a FrameLayout. A layout
    // element of another type fails at bind time rather than later, when the field is used.
    target.mLayoutNewDetal = finder.castView(view, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'nfProgressBar'");
    target.nfProgressBar = finder.castView(view, R.id.content_init_progressbar, "field 'nfProgressBar'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all such listeners
    // and re-enables it on the next main-thread pass. Two quick taps, even on different bound
    // buttons, therefore collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every clickable view forwards to the same onClick, which tells them apart by p0.getId().
        // An id bound here but absent from that switch reaches its default branch and does
        // nothing.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'rightMore' and method 'onClick'");
    target.rightMore = finder.castView(view, R.id.lldetail_more, "field 'rightMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    // The collectLayout field is declared as a plain View, so no castView step is needed; shareBtn
    // and the other View-typed buttons below are stored the same way.
    target.collectLayout = view;
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
    target.commontBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn' and method 'onClick'");
    target.speakCommontBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
    target.praiseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
    target.praiseCancleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    target.praiseNumTV = finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'");
    target.frame_audio = finder.castView(view, R.id.content_view_audio, "field 'frame_audio'");
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
    target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
    view = finder.findRequiredView(source, R.id.view_btn_audio, "field 'audioBtn' and method 'onClick'");
    // The audioBtn field is an ImageButton, so the cast fails at bind time if the layout element
    // under this id is of an incompatible type.
    target.audioBtn = finder.castView(view, R.id.view_btn_audio, "field 'audioBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn' and method 'onClick'");
    target.cancleAudioBtn = finder.castView(view, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    // vVideoView and vAudioView are custom player views, so the layout must declare these exact
    // classes for castView to succeed.
    view = finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'");
    target.vVideoView = finder.castView(view, R.id.video_videoview, "field 'vVideoView'");
    view = finder.findRequiredView(source, R.id.video_audioview, "field 'vAudioView'");
    target.vAudioView = finder.castView(view, R.id.video_audioview, "field 'vAudioView'");
    view = finder.findRequiredView(source, R.id.ll_detail_audio, "field 'audioLayout'");
    target.audioLayout = finder.castView(view, R.id.ll_detail_audio, "field 'audioLayout'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_resume, "field 'audioResume' and method 'onClick'");
    target.audioResume = finder.castView(view, R.id.news_detail_audio_resume, "field 'audioResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_pause, "field 'audioPause' and method 'onClick'");
    target.audioPause = finder.castView(view, R.id.news_detail_audio_pause, "field 'audioPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_cancel, "field 'audioCancel' and method 'onClick'");
    target.audioCancel = finder.castView(view, R.id.news_detail_audio_cancel, "field 'audioCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_title, "field 'autioTitle'");
    target.autioTitle = finder.castView(view, R.id.news_detail_audio_title, "field 'autioTitle'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_content, "field 'audioContentTitle'");
    target.audioContentTitle = finder.castView(view, R.id.news_detail_audio_content, "field 'audioContentTitle'");
    // bar is the last lookup and is stored uncast; the activity hides it in landscape and shows it
    // in portrait.
    view = finder.findRequiredView(source, R.id.newsdetail_bar, "field 'bar'");
    target.bar = view;
  }

  /**
   * unbind only nulls the field references; it leaves in place the click listeners attached in
   * bind, which still point at target.
   */
  @Override public void unbind(T target) {
    // The fields are cleared in the same order bind assigns them, so every field bind sets is
    // covered here.
    target.mLayoutNewDetal = null;
    target.nfProgressBar = null;
    target.layoutError = null;
    target.backBtn = null;
    target.rightMore = null;
    target.collectLayout = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.commontBtn = null;
    target.speakCommontBtn = null;
    target.imgBtnCommontViewer = null;
    target.praiseBtn = null;
    target.praiseCancleBtn = null;
    target.praiseNumTV = null;
    target.layoutBottom = null;
    target.frame_audio = null;
    target.commentListLayout = null;
    target.audioBtn = null;
    target.cancleAudioBtn = null;
    target.commentNumText = null;
    target.vVideoView = null;
    target.vAudioView = null;
    target.audioLayout = null;
    target.audioResume = null;
    target.audioPause = null;
    target.audioCancel = null;
    target.autioTitle = null;
    target.audioContentTitle = null;
    target.bar = null;
  }
}
