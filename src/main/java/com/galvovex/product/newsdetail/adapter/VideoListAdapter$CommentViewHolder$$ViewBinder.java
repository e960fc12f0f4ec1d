/*
 * Fills the fourteen view fields of a comment row holder from an inflated row, then clears them
 * again. bind looks up each id in source through the Finder. findRequiredView fails with an error
 * naming the field when the id is missing. castView converts the found View to the field's
 * declared type and names the field if that cast fails. unbind nulls the same fields so the holder
 * stops referencing the row's views.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class VideoListAdapter$CommentViewHolder$$ViewBinder<T extends VideoListAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order written, so the first missing or mistyped view ends binding and
   * leaves every later field unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // flCommentHead is declared as a plain View, so it needs no castView step; each other field
    // goes through castView to reach its narrower widget type.
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
    target.flCommentHead = view;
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
    view = finder.findRequiredView(source, R.id.text_reply, "field 'textReply'");
    target.textReply = finder.castView(view, R.id.text_reply, "field 'textReply'");
  }

  /**
   * Clears exactly the fields bind assigned; a field added to bind needs a matching null here, or
   * the holder keeps the old view.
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
    target.textReply = null;
  }
}
