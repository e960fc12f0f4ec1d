/*
 * Links ImageViewActivity's view fields to the views of its layout and sends taps to the
 * activity's single onClick method. bind walks a fixed list of ids. For each id, the Finder looks
 * up the view in source and fails with the quoted field description if it is absent. Where the
 * field's declared type is narrower than View, castView converts the view to that type. Twelve of
 * the views also get a DebouncingOnClickListener that forwards to target.onClick, which switches
 * on the view id. unbind clears the same thirty fields, so bind must run again before the activity
 * touches any of them.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.HackyViewPager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The type parameter T lets one binder serve ImageViewActivity or a subclass, because every field
 * is reached only through the target reference.
 */
public class ImageViewActivity$$ViewBinder<T extends ImageViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups do not depend on each other. The local view is overwritten by each
   * findRequiredView call, so a listener has to be attached before the next reassignment, as every
   * block here does.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_contair, "field 'contair'");
    target.contair = finder.castView(view, R.id.imageview_contair, "field 'contair'");
    // layoutError is declared as a plain View in the activity, so it is stored without castView.
    // The same holds for every field below that is assigned straight from view.
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = view;
    // Each listener captures the final target parameter and passes the clicked view on unchanged.
    // onClick therefore tells the twelve sources apart only by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      // ButterKnife's DebouncingOnClickListener drops a tap that arrives while an earlier
      // debounced click is still pending, so a quick double tap on any of these buttons reaches
      // doClick once.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_viewpager, "field 'imageViewpager'");
    target.imageViewpager = finder.castView(view, R.id.image_viewpager, "field 'imageViewpager'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_page_header, "field 'tvPageHeade'");
    target.tvPageHeade = finder.castView(view, R.id.tv_page_header, "field 'tvPageHeade'");
    view = finder.findRequiredView(source, R.id.image_view_bottom, "field 'bottomLinearLayout'");
    target.bottomLinearLayout = finder.castView(view, R.id.image_view_bottom, "field 'bottomLinearLayout'");
    view = finder.findRequiredView(source, R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
    target.bottomLinearLayout2 = finder.castView(view, R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
    view = finder.findRequiredView(source, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
    target.tvImgDetailTitle = finder.castView(view, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
    target.tvImgDetailContent = finder.castView(view, R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
    view = finder.findRequiredView(source, R.id.text_image_scrollview, "field 'textImageScrollview'");
    target.textImageScrollview = finder.castView(view, R.id.text_image_scrollview, "field 'textImageScrollview'");
    view = finder.findRequiredView(source, R.id.ll_detail_bottom, "field 'llDetailBottom'");
    target.llDetailBottom = finder.castView(view, R.id.ll_detail_bottom, "field 'llDetailBottom'");
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'llDetailBack' and method 'onClick'");
    // The field gets the value cast to LinearLayout, while the listener goes on the uncast
    // reference. Both refer to the same view object.
    target.llDetailBack = finder.castView(view, R.id.lldetail_back, "field 'llDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'imgBtnCommentPublish' and method 'onClick'");
    target.imgBtnCommentPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'imgBtnCommentSpeak' and method 'onClick'");
    target.imgBtnCommentSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'imgDetailPraise' and method 'onClick'");
    target.imgDetailPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle' and method 'onClick'");
    target.imgDetailPraiseCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvDetailPraiseNum gets no listener. The activity only writes the count into it, and praise
    // taps arrive through imgDetailPraise instead.
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
    target.tvDetailPraiseNum = finder.castView(view, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare' and method 'onClick'");
    target.imgBtnDetailShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'imgBtnDetailCollect' and method 'onClick'");
    target.imgBtnDetailCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle' and method 'onClick'");
    target.imgBtnDetailCollectCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names both the field and the method, so an error for a missing id reports
    // both uses of this view.
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'topMore' and method 'onClick'");
    target.topMore = finder.castView(view, R.id.lldetail_more, "field 'topMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four counter TextViews form two pairs, one for each bottom layout. The activity always
    // writes the same page number and total to both pairs.
    view = finder.findRequiredView(source, R.id.imageview_chose_firstnum, "field 'firstNum'");
    target.firstNum = finder.castView(view, R.id.imageview_chose_firstnum, "field 'firstNum'");
    view = finder.findRequiredView(source, R.id.imageview_chose_secondtnum, "field 'secondNum'");
    target.secondNum = finder.castView(view, R.id.imageview_chose_secondtnum, "field 'secondNum'");
    view = finder.findRequiredView(source, R.id.imageview_chose_firstnum2, "field 'firstNum2'");
    target.firstNum2 = finder.castView(view, R.id.imageview_chose_firstnum2, "field 'firstNum2'");
    view = finder.findRequiredView(source, R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
    target.secondNum2 = finder.castView(view, R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
    view = finder.findRequiredView(source, R.id.save_img_btn, "field 'saveImgBtn' and method 'onClick'");
    target.saveImgBtn = finder.castView(view, R.id.save_img_btn, "field 'saveImgBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    // comment_list_layout and collect_layout are bound only so the activity can change their
    // visibility. Neither gets a listener.
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'comment_list_layout'");
    target.comment_list_layout = view;
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collect_layout'");
    target.collect_layout = view;
  }

  /**
   * Sets every field assigned in bind back to null so the activity no longer refers to the
   * layout's views. The click listeners are not removed here and stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.contair = null;
    target.layoutError = null;
    target.imageViewpager = null;
    target.contentInitProgressbar = null;
    target.tvPageHeade = null;
    target.bottomLinearLayout = null;
    target.bottomLinearLayout2 = null;
    target.tvImgDetailTitle = null;
    target.tvImgDetailContent = null;
    target.textImageScrollview = null;
    target.llDetailBottom = null;
    target.llDetailBack = null;
    target.imgBtnCommentPublish = null;
    target.imgBtnCommentSpeak = null;
    target.imgBtnCommontViewer = null;
    target.imgDetailPraise = null;
    target.imgDetailPraiseCancle = null;
    target.tvDetailPraiseNum = null;
    target.imgBtnDetailShare = null;
    target.imgBtnDetailCollect = null;
    target.imgBtnDetailCollectCancle = null;
    target.topMore = null;
    target.firstNum = null;
    target.secondNum = null;
    target.firstNum2 = null;
    target.secondNum2 = null;
    target.saveImgBtn = null;
    target.commentNumText = null;
    target.comment_list_layout = null;
    target.collect_layout = null;
  }
}
