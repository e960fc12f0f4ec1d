/*
 * Feeds a RecyclerView a single combined list: every recommendation first, then every comment,
 * with both kinds inflating the same item layout. getItemViewType tells the kinds apart by
 * position, and onCreateViewHolder maps that type to one of two ButterKnife-bound holders.
 * onBindViewHolder then routes by holder class and fills only the content text, offsetting comment
 * positions by the recommendation count.
 */
package com.galvovex.product.newsdetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;

import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


private  List<Comment> comments;
private  List<VideoRecommendBean> recommendBeans;
private LayoutInflater inflater;

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

	// 22 means a recommendation; any other type gets a comment holder.
	if (type==22) {
		return new ItemRecommendSViewHolder(inflater.inflate(R.layout.newslistview_item, viewGroup, false));
	}else {
		return new ItemCommentViewHolder(inflater.inflate(R.layout.newslistview_item, viewGroup, false));
	}

}

@Override
public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int positio) {

    // With 3 recommendations, position 1 shows recommendBeans.get(1).title and position 5 shows
    // comments.get(2).
    if (vHolder instanceof ItemRecommendSViewHolder) {

       ((ItemRecommendSViewHolder)vHolder).textNewcommentContent.setText(recommendBeans.get(positio).title);
    }else if(vHolder instanceof ItemCommentViewHolder ){
		((ItemCommentViewHolder)vHolder).textNewcommentContent.setText(comments.get(positio - recommendBeans.size()).getContent());
	}

}
@Override
public int getItemViewType(int position) {
	// Needs a non-null recommendBeans, whereas getItemCount treats a null list as empty. The
	// values 22 and 24 must stay in step with onCreateViewHolder.
	if (position < recommendBeans.size() ) {
		return 22;
	}else {
		return 24;
	}
}

/**
 * Fields are bound from view ids in the constructor by ButterKnife, so every id must exist in the
 * inflated layout. Only textNewcommentContent is filled here.
 */
public static class ItemRecommendSViewHolder extends RecyclerView.ViewHolder
{
	@Bind(R.id.newcomment_user_photo)
	NewUIRoundImageView newcommentUserPhoto;
	@Bind(R.id.text_newcomment_author)
	TextView textNewcommentAuthor;
	@Bind(R.id.text_newcomment_content)
	TextView textNewcommentContent;
	@Bind(R.id.newcomment_great_image)
	ImageView newcommentGreatImage;
	@Bind(R.id.newcomment_great_count)
	TextView newcommentGreatCount;
	@Bind(R.id.newcomment_great_cancle_image)
	ImageView newcommentGreatCancleImage;
	@Bind(R.id.comment_list_header)
	TextView commentListHeader;
	@Bind(R.id.comment_prise_fl)
	FrameLayout commentPriseFl;
	@Bind(R.id.dianzan_tv)
	TextView dianzanTv;
	@Bind(R.id.fl_comment_head)
	FrameLayout flCommentHead;
	@Bind(R.id.reply_lv)
	NonScrollListView replyLv;
	@Bind(R.id.text_newcomment_time)
	TextView textNewcommentTime;
	@Bind(R.id.more_reply_text)
	TextView moreReplyText;

	public ItemRecommendSViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this,itemView);
	}

}
/**
 * Holds the same fields as the recommendation holder; the separate class lets onBindViewHolder
 * route by instanceof.
 */
public static class ItemCommentViewHolder extends RecyclerView.ViewHolder
{
	@Bind(R.id.newcomment_user_photo)
	NewUIRoundImageView newcommentUserPhoto;
	@Bind(R.id.text_newcomment_author)
	TextView textNewcommentAuthor;
	@Bind(R.id.text_newcomment_content)
	TextView textNewcommentContent;
	@Bind(R.id.newcomment_great_image)
	ImageView newcommentGreatImage;
	@Bind(R.id.newcomment_great_count)
	TextView newcommentGreatCount;
	@Bind(R.id.newcomment_great_cancle_image)
	ImageView newcommentGreatCancleImage;
	@Bind(R.id.comment_list_header)
	TextView commentListHeader;
	@Bind(R.id.comment_prise_fl)
	FrameLayout commentPriseFl;
	@Bind(R.id.dianzan_tv)
	TextView dianzanTv;
	@Bind(R.id.fl_comment_head)
	FrameLayout flCommentHead;
	@Bind(R.id.reply_lv)
	NonScrollListView replyLv;
	@Bind(R.id.text_newcomment_time)
	TextView textNewcommentTime;
	@Bind(R.id.more_reply_text)
	TextView moreReplyText;

	public ItemCommentViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this,itemView);
	}

}


@Override
public int getItemCount() {
	// Sum of both list sizes with null counted as zero, e.g. 3 recommendations and 4 comments give
	// 7.
	int a=0;
	if (recommendBeans!=null) {
		a += recommendBeans.size();
	}
	if (comments!=null) {
		a+=comments.size();
	}
	return a;
}
}
