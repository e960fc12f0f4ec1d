/*
 * Binds each view field of a comment row's holder to the view with the matching id inside a
 * source, and clears those fields again. bind looks up every id as required, casts the view to the
 * field's declared type and assigns it; unbind sets the same fields back to null. The id and field
 * pairs must stay in step with the holder's annotations and the row layout.
 */
package com.galvovex.product.comment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * The type parameter T lets the binder serve CommentAdapter.ViewHolder or any subclass of it; the
 * holder's fields have no access modifier, so this class must stay in the same package to write
 * them.
 */
public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the field for the error ButterKnife raises when a
   * required view is missing or has the wrong type, so a row layout lacking any one of these ids
   * fails the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the one local view: it finds the view by id, then casts it into
    // the field's type, such as FrameLayout for flCommentHead.
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
    target.flCommentHead = finder.castView(view, R.id.fl_comment_head, "field 'flCommentHead'");
    view = finder.findRequiredView(source, R.id.comment_list_header, "field 'commentListHeader'");
    target.commentListHeader = finder.castView(view, R.id.comment_list_header, "field 'commentListHeader'");
    view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
    target.newcommentUserPhoto = finder.castView(view, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
    view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
    target.textNewcommentAuthor = finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
    view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
    target.textNewcommentTime = finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
    view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
    target.newcommentGreatImage = finder.castView(view, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
    view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
    target.newcommentGreatCancleImage = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
    view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'commentPriseFl'");
    target.commentPriseFl = finder.castView(view, R.id.comment_prise_fl, "field 'commentPriseFl'");
    view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
    target.newcommentGreatCount = finder.castView(view, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
    view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv'");
    target.dianzanTv = finder.castView(view, R.id.dianzan_tv, "field 'dianzanTv'");
    view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
    target.textNewcommentContent = finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
    view = finder.findRequiredView(source, R.id.reply_lv, "field 'replyLv'");
    target.replyLv = finder.castView(view, R.id.reply_lv, "field 'replyLv'");
    view = finder.findRequiredView(source, R.id.more_reply_text, "field 'moreReplyText'");
    target.moreReplyText = finder.castView(view, R.id.more_reply_text, "field 'moreReplyText'");
    view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
    target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    view = finder.findRequiredView(source, R.id.text_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.text_reply, "field 'reply'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the holder no longer references the row's views;
   * any code that reads the holder afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.flCommentHead = null;
    target.commentListHeader = null;
    target.newcommentUserPhoto = null;
    target.textNewcommentAuthor = null;
    target.textNewcommentTime = null;
    target.newcommentGreatImage = null;
    target.newcommentGreatCancleImage = null;
    target.commentPriseFl = null;
    target.newcommentGreatCount = null;
    target.dianzanTv = null;
    target.textNewcommentContent = null;
    target.replyLv = null;
    target.moreReplyText = null;
    target.imgGrid = null;
    target.reply = null;
  }
}
