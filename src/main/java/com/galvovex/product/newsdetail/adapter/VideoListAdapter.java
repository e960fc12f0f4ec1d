/*
 * Feeds a ListView with one flat sequence of rows: an optional header holding abstract and info
 * text, a recommendations title row, the recommended videos, a comments title row, and the
 * comments. getCount, getItemViewType and getItem each derive the row kind and list index from the
 * position with the same offsets, so they must change together. recommendCount caches the
 * recommend list size for the latter two. getView inflates or reuses a layout per row kind and
 * fills most kinds through a holder bound by ButterKnife. For comment rows it wires a praise
 * button that posts to the server and records successful praises in a CommentPraiseProvider.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.comment.adapter.ReplyCommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.galvovex.product.provider.CommentPraiseProvider;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 视频的列表
 */
public class VideoListAdapter extends BaseAdapter {

    /**
     * Both lists are held by reference; getCount reads their sizes directly, while type and item
     * lookup go through recommendCount.
     */
    private List<Comment> comments;
    private List<VideoRecommendBean> recommends;
    private Context context;
    private ReaderApplication app;
    /**
     * One Animation instance is shared by every comment row, so cancelling it anywhere stops
     * whichever praise animation is running.
     */
    private Animation praiseAnimation;
    private CommentPraiseProvider praiseProvider;
    /**
     * Cached size of recommends used for position offsets; only the constructor and setRecommends
     * update it, so replacing the list any other way leaves it stale.
     */
    private int recommendCount = 0;
    private String abstractText;
    private String infoText;

    private LayoutInflater inflater;


    /**
     * Receives clicks on recommend rows.
     */
    private NewsDetailView clickListener;

    /**
     * The application context must be a ReaderApplication or the cast fails; a null recommends
     * list leaves recommendCount at 0.
     */
    public VideoListAdapter(Context context, List<VideoRecommendBean> recommends, List<Comment> comments, NewsDetailView clickListener, String abstractText, String info) {
        this.context = context;
        this.comments = comments;
        this.recommends = recommends;
        if (recommends != null) {
            recommendCount = recommends.size();
        }
        this.abstractText = abstractText;
        this.infoText = info;
        this.app = (ReaderApplication) context.getApplicationContext();
        this.praiseProvider =new CommentPraiseProvider(context);
        this.praiseAnimation= AnimationUtils.loadAnimation(context, R.anim.dianzan);
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The ListView only redraws with the new list once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setComments(List comments) {
        this.comments = comments;
    }

    /**
     * recommendCount follows the new list and is zero when it is null, so the row types agree
     * with the row count.
     */
    public void setRecommends(List recommends) {
        this.recommends = recommends;
        recommendCount = 0;
        if (recommends != null) {
            recommendCount = recommends.size();
        }
    }

    /**
     * Blank values for both remove the header row and shift every later position down by one; a
     * non-blank value in either adds it back.
     */
    public void setHeaderText(String abstractText, String infoText) {
        this.abstractText = abstractText;
        this.infoText = infoText;
    }

    /**
     * Example: with no header text, 3 recommends and 2 comments, count is 3 + 2 + 0 + 2 = 7; with
     * header text, it is 8.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (recommends != null) {
            count += recommends.size();
        }
        if (comments != null) {
            count += comments.size();
        }
        if (!StringUtils.isBlank(abstractText) || !StringUtils.isBlank(infoText)) { // 有摘要或者相关信息
            count += 1;
        }
        // The two title rows are always counted, even when their lists are null or empty.
        count += 2; // 推荐大标题， 评论大标题
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Values double as indexes into the ListView's recycle bins, so they must stay within 0 to 4.
     */
    private static final int VIDEO_RECOMMEND_TITLE = 0;
    private static final int VIDEO_RECOMMEND = 1;
    private static final int VIDEO_COMMENT_TITLE = 2;
    private static final int VIDEO_COMMENT = 3;
    private static final int VIDEO_HEADER_INFO = 4;

    @Override
    public int getItemViewType(int position) {
        // Example without header text and recommendCount 3: position 0 is the recommend title, 1
        // to 3 are recommends, 4 gives 4 - 1 - 3 = 0 and is the comment title, 5 and up are
        // comments; with header text every boundary moves one later.
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) { // 没有摘要或者相关信息
            if (position == 0) {
                return VIDEO_RECOMMEND_TITLE;
            } else if ((position - 1) < recommendCount) {
                return VIDEO_RECOMMEND;
            } else if ((position - 1 - recommendCount) == 0) {
                return VIDEO_COMMENT_TITLE;
            } else {
                return VIDEO_COMMENT;
            }
        } else {
            if (position == 0) {
                return VIDEO_HEADER_INFO;
            } else if (position == 1) {
                return VIDEO_RECOMMEND_TITLE;
            } else if ((position - 2) < recommendCount) {
                return VIDEO_RECOMMEND;
            } else if ((position - 2 - recommendCount) == 0) {
                return VIDEO_COMMENT_TITLE;
            } else {
                return VIDEO_COMMENT;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Title and header rows return null; only recommend and comment rows map to a list
        // element.
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) { // 没有摘要或者相关信息
            if (position == 0) {
                return null;
            } else if ((position - 1) < recommendCount) {
                return recommends.get(position - 1);
            } else if ((position - 1 - recommendCount) == 0) {
                return null;
            } else {
                // Example without header text and recommendCount 3: position 5 gives 5 - 1 - 3 - 1
                // = 0, the first comment.
                return comments.get(position - 1 - recommendCount - 1); // -1是评论标题
            }
        } else {
            if (position == 0) {
                return null;
            } else if (position == 1) {
                return null;
            } else if ((position - 2) < recommendCount) {
                return recommends.get(position - 2);
            } else if ((position - 2 - recommendCount) == 0) {
                return null;
            } else {
                // With the header row present, position 6 and recommendCount 3 give 6 - 2 - 3 - 1
                // = 0, the first comment.
                return comments.get(position - 2 - recommendCount - 1); // -1是评论标题
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Works in two stages: first obtain a view and its holder for the row type, then fill the
     * holder from the item. Only the holder matching the type is non-null afterwards.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final RecommendViewHolder holder;
        final RecommendHeaderInfo headerInfo;
        final CommentViewHolder viewHolder;
        View convertView1;
        // A fresh view gets its holder stored as the tag, so a later call can fetch it back
        // without another ButterKnife bind.
        if (convertView == null) {
            switch (type) {
                case VIDEO_HEADER_INFO:
                    convertView1 =  LayoutInflater.from(context).inflate(R.layout.video_list_recommend_header_info, parent, false);
                    headerInfo = new RecommendHeaderInfo(convertView1);
                    convertView1.setTag(headerInfo);
                    holder = null;
                    viewHolder = null;
                    break;
                // Title and item rows share one layout and holder class, but as separate view
                // types they are recycled separately, so a title view is never handed back for an
                // item row.
                case VIDEO_RECOMMEND_TITLE:
                case VIDEO_RECOMMEND:
                    convertView1 =  LayoutInflater.from(context).inflate(R.layout.video_list_recommend_item, parent, false);
                    holder = new RecommendViewHolder(convertView1);
                    convertView1.setTag(holder);
                    viewHolder = null;
                    headerInfo = null;
                    break;
                // The comment title row has no holder or tag and is never filled in, so it shows
                // the layout as inflated.
                case VIDEO_COMMENT_TITLE:
                    convertView1 =  LayoutInflater.from(context).inflate(R.layout.xdkb_comment_list_header, parent, false);
                    viewHolder = null;
                    holder = null;
                    headerInfo = null;
                    break;
                case VIDEO_COMMENT:
                    convertView1 =  LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
                    viewHolder = new CommentViewHolder(convertView1);
                    convertView1.setTag(viewHolder);
                    holder = null;
                    headerInfo = null;
                    break;
                default:
                    convertView1 = convertView;
                    viewHolder = null;
                    holder = null;
                    headerInfo = null;
                    break;
            }

        } else {
            // Relies on the ListView passing back a view of the same type, so the tag can be cast
            // to that type's holder without checking.
            convertView1 = convertView;
            switch (type) {
                case VIDEO_RECOMMEND_TITLE:
                case VIDEO_RECOMMEND:
                    holder = (RecommendViewHolder) convertView.getTag();
                    viewHolder = null;
                    headerInfo = null;
                    break;
                case VIDEO_COMMENT:
                    viewHolder = (CommentViewHolder) convertView.getTag();
                    holder = null;
                    headerInfo = null;
                    break;
                case VIDEO_HEADER_INFO:
                    headerInfo = (RecommendHeaderInfo) convertView.getTag();
                    holder = null;
                    viewHolder = null;
                    break;
                default:
                    holder = null;
                    viewHolder = null;
                    headerInfo = null;
            }
        }
        switch (type) {
            case VIDEO_RECOMMEND_TITLE:
                // A title row shows only the head frame of the shared recommend layout and hides
                // the item content.
                holder.flCommentHead.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                break;
            case VIDEO_RECOMMEND:
                final VideoRecommendBean recommend = (VideoRecommendBean) getItem(position);
                holder.title.setText(recommend.title);
                String source = recommend.source;
                // A recommend with no source shows the app name instead.
                if (StringUtils.isBlank(source)) {
                    source = context.getResources().getString(R.string.app_name);
                }
                holder.detail0.setText(source);
                holder.detail0.setVisibility(View.VISIBLE);
                holder.detail1.setText(DateFormatUtil.formatPublishTime(recommend.publishtime));
                holder.detail1.setVisibility(View.VISIBLE);
				holder.flCommentHead.setVisibility(View.GONE);
				// Images are fetched only on Wi-Fi; otherwise the default picture is set, which
				// also replaces any image left from a recycled row.
				if (app.appConfig.isWifi) {// 显示图片
					Glide.with(context).load(recommend.picS).asBitmap()
							.placeholder(R.drawable.list_image_default)
							.error(R.drawable.list_image_default).centerCrop()
							.into(holder.imageView);
				} else {
					holder.imageView
							.setImageResource(R.drawable.list_image_default);
				}
                // Set on every bind, replacing the listener from the row's previous item so the
                // click reports this recommend's relId and picS to clickListener.showFailure.
                convertView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.showFailure(recommend.relId, recommend.picS);

                    }
                });
                break;
            case VIDEO_COMMENT_TITLE:
                break;
            case VIDEO_COMMENT:

				final Comment comment = (Comment) getItem(position);
				// The head frame of a comment row is shown only when the position equals
				// recommendCount and hidden otherwise.
				if (position == recommendCount) {
					viewHolder.flCommentHead.setVisibility(View.VISIBLE);
				} else {
					viewHolder.flCommentHead.setVisibility(View.GONE);
				}
				// The more-replies and reply texts are always hidden for these rows.
				viewHolder.moreReplyText.setVisibility(View.GONE);
				viewHolder.textReply.setVisibility(View.GONE);
				viewHolder.textNewcommentAuthor.setText(PhoneValidator
						.maskPhoneNumber(comment.getUserName())); // 评论者
				viewHolder.textNewcommentContent.setText(comment.getContent()); // 评论内容

				// A comment whose getTopDiscuss is non-null shows its replies through a new
				// ReplyCommentAdapter built on each bind; otherwise the reply list is hidden.
				if (comment.getTopDiscuss() == null) {
					viewHolder.replyLv.setVisibility(View.GONE);// 无回复隐藏回复
				} else {
					viewHolder.replyLv.setVisibility(View.VISIBLE);

					ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(
							context, comment.getTopDiscuss());
					viewHolder.replyLv.setAdapter(replyCommentAdapter);
					Log.d("getTopDiscuss", "getTopDiscuss-size:" + comment.getTopDiscuss().toString());
					int size = comment.getTopDiscuss().size();
				}

				// A locally stored praise record marks the comment as already praised, and its
				// stored count is shown instead of the count on the comment.
				Comment praisedComment1 = praiseProvider.getPraise(comment
						.getId());
				Comment praisedComment = praisedComment1;
				int countPrise;
				// Which thumb image is visible doubles as the praised flag the click handler
				// checks later.
				if (praisedComment != null) {
					viewHolder.newcommentGreatImage
							.setVisibility(View.GONE);
					viewHolder.newcommentGreatCancleImage
							.setVisibility(View.VISIBLE);
					countPrise = praisedComment
							.getCountPraise();
				} else {
					viewHolder.newcommentGreatImage
							.setVisibility(View.VISIBLE);
					viewHolder.newcommentGreatCancleImage
							.setVisibility(View.GONE);
					countPrise = comment.getCountPraise();
				}
				viewHolder.newcommentGreatCount
						.setText(countPrise + "");// 点赞次数
				viewHolder.textNewcommentTime.setText(CommentAdapter.formatCreatedTime(comment.getCreated())); // 评论时间
				// Avatars are skipped in favour of the default icon only when connState is true
				// and isWifi is false; both other cases load the user icon through Glide.
				if (app.appConfig.connState) { // 头像显示设置
					if (app.appConfig.isWifi) { // 图片是否加载
						Glide.with(context).load(comment.getUserIcon())
								.asBitmap().placeholder(R.drawable.comment_icon_head)
								.error(R.drawable.comment_icon_head)
								.centerCrop().into(viewHolder.newcommentUserPhoto);
					} else {
						viewHolder.newcommentUserPhoto
								.setImageResource(R.drawable.comment_icon_head);
					}
				} else {
					Glide.with(context).load(comment.getUserIcon()).asBitmap()
							.placeholder(R.drawable.comment_icon_head)
							.error(R.drawable.comment_icon_head).centerCrop()
							.into(viewHolder.newcommentUserPhoto);
				}

				// Resets any running praise animation and hides the increment label, so a recycled
				// row does not carry over the previous comment's effect.
				if (praiseAnimation != null) {
					praiseAnimation.cancel();
				}
				viewHolder.dianzanTv.setVisibility(View.GONE);

				final CommentViewHolder vh = viewHolder;
                viewHolder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A comment already shown as praised is not posted again; the user only
                        // gets a toast.
                        if (vh.newcommentGreatCancleImage
                                .getVisibility() == View.VISIBLE) {
                            Toast.makeText(context,
                                    "您已经点过赞了！", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        Log.i("AAA", "prise--" + 0
                                + ":");
                        String postUrl = getEventUrl();
                        // Sends "0" as the user id when nobody is logged in or reading the
                        // account's uid throws.
                        String userId = "0";
                        if (ReaderApplication.isLoggedIn) {
                            try {
                                userId = app.getAccount().getMember().getUid();
                            } catch (Exception e) {
                                Log.e(
                                        "TAG",
                                        e.getMessage());
                            }

                        }
                        HashMap httpParams = buildPraiseParams(
                                userId, comment.getId()
                                        + "");
                        // Posts the praise event to the address from getEventUrl; the callback
                        // decides the outcome from the response text.
                        NetworkClient.getInstance().postRequest(postUrl, httpParams,
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(
                                            String result) {
                                        Log.i("AAA",
                                                "prise-onSuccess:"
                                                        + result
                                                        );
                                        // Only the exact string "true" counts as success; any
                                        // other response shows the failure toast and leaves the
                                        // views unchanged.
                                        if (result
                                                .equals("true")) {//点赞成功
                                            // Increments the count carried on the comment itself,
                                            // not the stored record's count, and writes it back
                                            // before the views are updated.
                                            int count = comment
                                                    .getCountPraise() + 1;
                                            comment.setCountPraise(count);
                                            if (vh.newcommentGreatCount != null) {
                                                vh.newcommentGreatImage
                                                        .setVisibility(View.GONE);
                                                vh.newcommentGreatCancleImage
                                                        .setVisibility(View.VISIBLE);

                                                if (praiseAnimation != null) {
                                                    praiseAnimation.cancel();
                                                }

                                                vh.dianzanTv
                                                        .setVisibility(View.VISIBLE);
                                                vh.dianzanTv.startAnimation(praiseAnimation);// 显示并开始动画
                                                vh.newcommentGreatCount.setText(count + "");
                                                // The increment label is hidden again 1000 ms after
                                                // the animation starts.
                                                new Handler()
                                                        .postDelayed(new Runnable() {
                                                            public void run() {
                                                                vh.dianzanTv
                                                                        .setVisibility(View.GONE);
                                                            }
                                                        }, 1000);
                                            }
                                            // Storing the comment with its new count makes later
                                            // binds show the praised thumb and that count.
                                            praiseProvider.addPraise(comment);// 点赞成功，记录到数据库

                                        } else {

                                            Toast.makeText(
                                                    context,
                                                    "操作失败！请稍后重试",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void onFail(
                                            String error) {
                                        Log.i("AAA",
                                                "prise-onFail-0:"
                                                        + error
                                        );
                                        // A failed request leaves the praise views as they were,
                                        // so the user can tap again.
                                        Toast.makeText(
                                                context,
                                                "操作失败！请稍后重试",
                                                Toast.LENGTH_SHORT)
                                                .show();

                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                    }

                });

                break;
            case VIDEO_HEADER_INFO:
                // Only non-blank text is set; a blank value leaves whatever the view already
                // shows, since the header row exists when either text is present.
                if (headerInfo.abstractTextView != null && !StringUtils.isBlank(abstractText)) {
                    headerInfo.abstractTextView.setText(abstractText);
                }
                if (headerInfo.infoTextView != null && !StringUtils.isBlank(infoText)) {
                    headerInfo.infoTextView.setText(infoText);
                }
                break;
        }
        return convertView1;
    }

    /**
     * Fields are package-private so the matching ViewBinder can assign them; the constructor fills
     * all of them from the row view.
     */
    class CommentViewHolder {
        @Bind(R.id.fl_comment_head) View flCommentHead;
        @Bind(R.id.comment_list_header) TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo) NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author) TypefaceTextView textNewcommentAuthor;
        @Bind(R.id.text_newcomment_time) TypefaceTextView textNewcommentTime;
        @Bind(R.id.newcomment_great_image) ImageView newcommentGreatImage; // 用于大拇指1
        @Bind(R.id.newcomment_great_cancle_image) ImageView newcommentGreatCancleImage;//用于大拇指2
        @Bind(R.id.comment_prise_fl) FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count) TypefaceTextView newcommentGreatCount;
        @Bind(R.id.dianzan_tv) TypefaceTextView dianzanTv; // 点赞增长
        @Bind(R.id.text_newcomment_content) TypefaceTextView textNewcommentContent;//评论内容
        @Bind(R.id.reply_lv) NonScrollListView replyLv;
        @Bind(R.id.more_reply_text) TypefaceTextView moreReplyText;
        @Bind(R.id.text_reply) TypefaceTextView textReply;

        CommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Serves both the recommend title row and recommend item rows, toggling flCommentHead and
     * content to switch between them.
     */
    class RecommendViewHolder {
        @Bind(R.id.fl_comment_head) View flCommentHead;
        @Bind(R.id.recommend_video_item_title) TextView title;
        @Bind(R.id.recommend_video_item_image) ImageView imageView;
        @Bind(R.id.detail0) TextView detail0;
        @Bind(R.id.detail1) TextView detail1;
        @Bind(R.id.detail2) TextView detail2;
        @Bind(R.id.detail3) TextView detail3;
        @Bind(R.id.video_list_recommend_content) View content;

        RecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of the optional header row that shows the abstract and info text.
     */
    class RecommendHeaderInfo {
        @Bind(R.id.video_detail_abstract) TextView abstractTextView;
        @Bind(R.id.video_detail_info) TextView infoTextView;
        @Bind(R.id.video_detail_abstract_bg) LinearLayout abstractTextBg;
        RecommendHeaderInfo(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 获取事件接口地址
     */
    private String getEventUrl() {
        // Appends "event" directly to the app_global_address string, so that resource must end in
        // a way that makes a valid path.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
    }
    /**
     * Builds the form fields for a praise event; userOtherID carries the device id and siteID is
     * sent as text.
     */
    private HashMap buildPraiseParams(String userID,
                                      String id) {
        HashMap params = new HashMap();
        params.put("id", id);// 评论ID
        params.put("type", "1");// 类型：点赞
        params.put("eventType", "1");// 事件类型：新增
        params.put("userID",userID);
        params.put("userOtherID", ReaderApplication.getInstance().deviceId);
        params.put("siteID", ReaderApplication.siteId + "");
        return params;
    }
}
