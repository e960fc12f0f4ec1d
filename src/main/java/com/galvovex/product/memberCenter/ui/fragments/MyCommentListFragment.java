/*
 * Lists the signed-in user's comments inside BaseListFragment, using a UserListPresenter and
 * CommentAdapter2. On each resume a new presenter is created and asked to refresh. Each row shows
 * the account's nickname and head photo, which are the same on every row, along with the comment's
 * time, content and the topic it was posted on. A tap routes by the comment's articleType to the
 * image viewer, PDF or article detail, ask-gov, activity or question screen. This numbering
 * differs from MyCollectionFragment's: here ask-gov is 101 and activities are 102.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.UserListPresenter;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentListFragment extends BaseListFragment {

    @Override
    protected BaseMemberPresenter createPresenter() {
        // This fragment is passed as the presenter's view, so results come back through the base
        // class.
        return new UserListPresenter(context, this, application);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes through a newly created presenter, not one held by this class, so the list
        // reloads each time the screen returns to the front.
        createPresenter().refresh();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the base class's items list object, so loaded comments appear after
        // the base class notifies it.
        return new CommentAdapter2(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时无评论内容";
    }


    class CommentAdapter2 extends BaseAdapter {
        /**
         * Shares the list object passed in by createAdapter and does not copy it.
         */
        private List<MyComment.ListEntity> comments;

        public CommentAdapter2(Context context, List<MyComment.ListEntity> comments) {
            super();
            this.comments = comments;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder on a recycled row; otherwise it inflates the row with no parent,
            // binds the views and stores the holder as the tag.
            CommentViewHolder holder;
            if (convertView != null) {
                holder = (CommentViewHolder) convertView.getTag();
            } else {
                holder = new CommentViewHolder();
                convertView = View.inflate(context, R.layout.mycomment_listview_item, null);
                holder.authorView = (TextView) convertView.findViewById(R.id.mycomment_author);
                holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
                holder.dividerView = (View) convertView.findViewById(R.id.mycomment_divider);
                holder.greatView = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                holder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                holder.relateView = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                convertView.setTag(holder);
            }
            // Author and photo come from the signed-in account, not from the comment, and are left
            // untouched when there is no account or member.
            if (account != null && account.getMember() != null) {
                holder.authorView.setText(account.getMember().getNickname());
                // Same policy as the collection list: a connected device loads the head photo only
                // over Wi-Fi. A device that is not connected still asks Glide to load, so a cached
                // photo can appear.
                if (application.appConfig.connState) {
                    if (application.appConfig.isWifi) {
                        Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.photoView);
                    } else {
                        holder.photoView.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.photoView);
                }
            }
            final MyComment.ListEntity entry = comments.get(position);
            // When entry is null the time, content and topic views are not set.
            if (entry != null) {
                String time = DateFormatUtil.formatPublishTime(entry.getCreated());
                holder.timeView.setText(time);
                holder.contentView.setText(entry.getContent());
                String relateArticle = entry.getTopic();
                // An empty or null topic becomes "", so the label reads "[原文]  " with nothing
                // after it.
                if (TextUtils.isEmpty(relateArticle)) {
                    relateArticle = "";
                }
                holder.relateView.setText("[原文]  " + relateArticle);
            }
            /**
             * 点击评论item，跳转到文章详情页
             */
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    // column is the enclosing fragment's field, created on the first click and
                    // reused afterwards.
                    if (column == null) {
                        column = new Column();
                    }
                    int articleType = entry.getArticleType();
                    // articleType chooses the screen: 1 opens the image viewer, 3 opens the PDF
                    // detail and 6 does nothing. Any value not listed, such as 0, falls to the
                    // default non-PDF article detail.
                    switch (articleType) {
                        case 1:
                            bd.putInt("column_id", -1);
                            bd.putInt("theParentColumnId", -1);
                            bd.putInt("news_id", entry.getArticleID());
                            intent.putExtras(bd);
                            intent.setClass(context, ImageViewActivity.class);
                            context.startActivity(intent);
                            break;
                        case 3:
                            bd.putInt("column_id", -1);
                            bd.putInt("news_id", entry.getArticleID());
                            bd.putString("theTitle", entry.getTopic());
                            bd.putBoolean("isPdf", true);
                            bd.putSerializable("column", column);
                            intent.putExtras(bd);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        case 6:
                            break;
                        case 101://问政
                            // The style is set on the shared column object before it is attached
                            // for the ask-gov detail screen.
                            column.setColumnStyle(222);
                            AskGovBean mArticle = new AskGovBean();
                            mArticle.setFileId(entry.getArticleID());
                            mArticle.setGroupId(-1);
                            mArticle.setTitle(entry.getTopic());
                            bd.putSerializable("askGovBean", mArticle);
                            bd.putSerializable("column", column);
                            bd.putString("articleType", "101");
                            intent.putExtras(bd);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        // Activity comments open NewsActivityDetailActivity; unlike the collection
                        // list, no fullNodeName is sent.
                        case 102:
                            ActivityBean data = new ActivityBean();
                            data.setTitle(entry.getTopic());
                            data.setFileId(entry.getArticleID());
                            bd.putSerializable("data", data);
                            bd.putInt("theNewsID", entry.getArticleID());
                            intent.putExtras(bd);
                            intent.setClass(context, NewsActivityDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        case 103://问答
                            // Question comments are handed to QuestionDetailActivity.start with a
                            // bean holding only the title and file id.
                            QuestionListBean questionBean = new QuestionListBean();
                            questionBean.setTitle(entry.getTopic());
                            questionBean.setFileId(entry.getArticleID());
                            QuestionDetailActivity.start(context, questionBean);
                            break;
                        default:
                            bd.putInt("column_id", -1);
                            bd.putInt("news_id", entry.getArticleID());
                            bd.putString("theTitle", entry.getTopic());
                            bd.putBoolean("isPdf", false);
                            bd.putSerializable("column", column);
                            intent.putExtras(bd);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's child views as its tag. dividerView and greatView are looked up but never
     * set in getView.
     */
    class CommentViewHolder {
        TextView authorView;
        TextView timeView;
        TextView contentView;
        View dividerView;
        TextView greatView;
        NewUIRoundImageView photoView;
        TextView relateView;
    }

}
