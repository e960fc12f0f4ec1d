/*
 * Feeds a list that shows one comment at the top and its replies below it. Row 0 is built from
 * topComment plus the article's image and title, and each later row n shows comments.get(n - 1).
 * getItemViewType separates the two kinds of row, so a recycled row keeps a matching TopHolder or
 * ViewHolder tag. Each row shows the user photo, relative time, content and praise count. A row's
 * praise button starts a PraiseTask, which posts the praise in the background, then updates that
 * row's views and records the comment in praiseStore; getView reads praiseStore to show the
 * already-praised state. Report buttons open a ReportPopupWindow, and the top row can post this
 * adapter on EventBus.
 */
package com.galvovex.product.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.ReportPopupWindow;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.adapter.LiveGridImageAdapter;
import com.galvovex.product.provider.CommentPraiseProvider;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class ReplyAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Comment> comments;
    /**
     * Loaded once and replayed on newDianzan after every successful praise.
     */
    private Animation praiseAnimation;
    /**
     * Local record of praised comments. A non-null getPraise result makes a row show the praised
     * icon.
     */
    private CommentPraiseProvider praiseStore;
    private String newsImageUrl;
    private String newsTitle;
    private Comment topComment;// 被回复的评论及相关内容
    private ReaderApplication application;
    /**
     * Stays null if the application had no configResponse when this adapter was built.
     * loadUserPhoto then keeps the account's own icon for user ID -100.
     */
    private ConfigResponse.Discuss discussConfig = null;

    /**
     * activity must be a CommentBaseActivity, because PraiseTask casts it to read the account.
     * comments must be non-null, because getCount calls size on it.
     */
    public ReplyAdapter(Activity activity, ArrayList<Comment> comments, Comment topComment, String newsImageUrl, String newsTitle) {
        this.activity = activity;
        this.comments = comments;
        praiseAnimation = AnimationUtils.loadAnimation(activity, R.anim.dianzan);
        praiseStore = new CommentPraiseProvider(activity);
        application = (ReaderApplication) activity.getApplication();
        this.newsImageUrl = newsImageUrl;
        this.newsTitle = newsTitle;
        this.topComment = topComment;
        if (ReaderApplication.getInstance().configResponse != null) {
            this.discussConfig = ReaderApplication.getInstance().configResponse.getDiscuss();
        }
    }

    /**
     * Only swaps the list reference. The list shows the new rows once notifyDataSetChanged is
     * called.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Adds one row for the top comment, so an empty reply list still gives a count of 1.
        return comments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data straight from topComment and comments, so getItem and getItemId
        // return fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 uses the top layout (type 0), and every other position uses the reply layout
        // (type 1).
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        ViewHolder viewHolder = null;
        TopHolder topHolder = null;
        // A convertView without a tag is treated as if there were none, and a fresh layout is
        // inflated. Because recycled views come back for the same view type, the tag cast in the
        // else branch matches the row's type.
        if (convertView == null || convertView.getTag() == null) {
            switch (type) {
                case 0:
                    view = View.inflate(activity, R.layout.xdkb_soncomment_list_top_item, null);
                    topHolder = new TopHolder(view);
                    view.setTag(topHolder);
                    break;
                case 1:
                    view = View.inflate(activity, R.layout.xdkb_soncomment_list_item, null);
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                    break;
            }
        } else {
            view = convertView;
            switch (type) {
                case 0:
                    topHolder = (TopHolder) view.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) view.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                // Captured as a final local so the click listeners below can use it. The
                // report code further down dereferences it without the null check used above,
                // and a null top comment shows no attachments.
                final Comment topComment2 = ReplyAdapter.this.topComment;
                // Connected on Wi-Fi, the article image is loaded. Connected on any other network,
                // only the default drawable is shown. With no connection, Glide is still asked to
                // load the image, which can then come from its disk cache because of
                // DiskCacheStrategy.ALL.
                if (application.appConfig.connState) {
                    if (application.appConfig.isWifi)
                        Glide.with(activity).load(newsImageUrl).centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(topHolder.newsImg);
                    else
                        topHolder.newsImg.setImageResource(R.drawable.list_image_default);
                } else
                    Glide.with(activity).load(newsImageUrl).centerCrop().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(topHolder.newsImg);

                topHolder.newsTitle.setText(newsTitle);
                // The icons are reset to the not-praised state first because the view may be
                // recycled. The praiseStore check below switches them back when needed.
                topHolder.greatView.setVisibility(View.VISIBLE);
                topHolder.greatCancleView.setVisibility(View.GONE);
                if (topComment2 != null) {
                    topHolder.userName.setText(topComment2.getUserName());
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
                        Date date = sdf.parse(topComment2.getCreated());
                        long nowDate = new Date().getTime();
                        long beginDate = date.getTime();
                        // 超过7天显示原始时间，否则显示“××天前”
                        String formatRelativeDate = DateFormatUtil.formatRelative(nowDate, beginDate);

                        String resultDate = null;
                        // Worked example: "3天前" gives dayStr "3" and days 3, so the relative text
                        // is kept. "8天前" gives 8 > 7, so the raw created string is shown. Exactly
                        // 7 days still shows the relative text, and text without 天前 is shown as
                        // returned.
                        if (formatRelativeDate != null && formatRelativeDate.contains("天前")) {
                            String dayStr = formatRelativeDate.substring(0, formatRelativeDate.indexOf("天"));
                            int days = Integer.parseInt(String.valueOf(dayStr).trim());
                            if (days > 7) {
                                resultDate = topComment2.getCreated();
                            } else {
                                resultDate = formatRelativeDate;
                            }
                        } else {
                            resultDate = formatRelativeDate;
                        }
                        topHolder.time.setText(resultDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadUserPhoto(topComment2, topHolder.userPhoto);

                    topHolder.commentTime.setText("" + topComment2.getCountPraise());
                    topHolder.commentContent.setText(topComment2.getContent());

                    // 本地已记录点赞时显示已赞状态
                    Comment mCommentTemp = praiseStore.getPraise(topComment2.getId());
                    if (mCommentTemp != null) {
                        topHolder.greatView.setVisibility(View.GONE);
                        topHolder.greatCancleView.setVisibility(View.VISIBLE);

                        // The count is taken from the stored praised copy rather than topComment,
                        // so the top row shows the count saved when the praise succeeded.
                        topHolder.commentTime.setText("" + mCommentTemp.getCountPraise());
                    }

                }

                final TopHolder topHolder2 = topHolder;
                // Listeners are set again on every getView, so they capture this call's holder and
                // comment. A visible praised icon means the click only shows a toast. Otherwise
                // newDianzan is hidden 1000 ms after the click, not after the response, and a
                // PraiseTask is run.
                topHolder.priseBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (topHolder2.greatCancleView.getVisibility() == View.VISIBLE) {
                            Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    topHolder2.newDianzan.setVisibility(View.GONE);
                                }
                            }, 1000);
                            new PraiseTask(topComment2, topHolder2.commentTime, topHolder2.greatView, topHolder2.greatCancleView,
                                    topHolder2.newDianzan).execute();
                        }
                    }
                });
                topHolder.jubaoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new ReportPopupWindow(activity, parent, topComment2.id);

                    }
                });
                // 返回文章
                topHolder.backToArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts this adapter instance itself as the event, so subscribers receive
                        // a ReplyAdapter object.
                        EventBus.getDefault().post(ReplyAdapter.this);
                    }
                });
                // Worked example: 0 attachments give 0 columns and ratio 1.5, 2 give 2 columns and
                // 1.5, and 5 give 3 columns and 1.0. The grid never gets more than three columns.
                ArrayList<Comment.Attachment> attachmentList = topComment2 != null
                        ? topComment2.getAttachments() : new ArrayList<Comment.Attachment>();

                final ArrayList<String> imageUrls = new ArrayList<String>();
                int columnNum = attachmentList.size() < 3 ? attachmentList.size() : 3;
                float aspectRatio = attachmentList.size() < 3 ? 1.5f : 1.0f;
                for (int i = 0; i < attachmentList.size(); i++) {
                    imageUrls.add(attachmentList.get(i).url);
                }

                topHolder.imgGrid.setNumColumns(columnNum);
                topHolder.imgGrid.setAdapter(new LiveGridImageAdapter(activity, imageUrls, aspectRatio));

                topHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The gallery receives the full URL list and the tapped index, so it can
                        // open at that image.
                        Intent intent = new Intent(activity, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", imageUrls);
                        Log.d("test", imageUrls.size() + "");
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                    }
                });

                break;
            case 1:

                // 回复列表项
                final Comment comment = comments.get(position - 1);

                viewHolder.greatView.setVisibility(View.VISIBLE);
                viewHolder.greatCancleView.setVisibility(View.GONE);


                loadUserPhoto(comment, viewHolder.userPhoto);

                if (comment != null) {
                    viewHolder.userName.setText(comment.getUserName());
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
                        Date date = sdf.parse(comment.getCreated());
                        long nowDate = new Date().getTime();
                        long beginDate = date.getTime();
                        // 超过7天显示原始时间，否则显示“××天前”
                        String formatRelativeDate = DateFormatUtil.formatRelative(nowDate, beginDate);
                        String resultDate = null;
                        if (formatRelativeDate != null && formatRelativeDate.contains("天前")) {
                            String dayStr = formatRelativeDate.substring(0, formatRelativeDate.indexOf("天"));
                            int days = Integer.parseInt(String.valueOf(dayStr).trim());
                            if (days > 7) {
                                resultDate = comment.getCreated();
                            } else {
                                resultDate = formatRelativeDate;
                            }
                        } else {
                            resultDate = formatRelativeDate;
                        }
                        viewHolder.time.setText(resultDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadUserPhoto(comment, viewHolder.userPhoto);

                    viewHolder.commentTime.setText("" + comment.getCountPraise());
                    viewHolder.commentContent.setText(comment.getContent());

                    // Unlike the top row, the count here is not replaced from the stored copy;
                    // only the icons switch to the praised state.
                    Comment mCommentTemp = praiseStore.getPraise(comment.getId());

                    if (mCommentTemp != null) {
                        viewHolder.greatView.setVisibility(View.GONE);
                        viewHolder.greatCancleView.setVisibility(View.VISIBLE);
                    }
                }

                final ViewHolder viewHolder2 = viewHolder;
                // Same praise flow as the top row, using this reply's comment and views captured
                // in final locals.
                viewHolder.priseBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (viewHolder2.greatCancleView.getVisibility() == View.VISIBLE) {
                            Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder2.newDianzan.setVisibility(View.GONE);
                                }
                            }, 1000);
                            new PraiseTask(comment, viewHolder2.commentTime, viewHolder2.greatView, viewHolder2.greatCancleView,
                                    viewHolder2.newDianzan).execute();
                        }
                    }
                });
                viewHolder.jubaoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Constructs the report popup with the list as parent and this reply's id.
                        new ReportPopupWindow(activity, parent, comment.id);

                    }
                });
                break;
        }
        return view;
    }

    class ViewHolder {
        @Bind(R.id.newcomment_user_photo) NewUIRoundImageView userPhoto;
        @Bind(R.id.text_newcomment_author) TextView userName;
        @Bind(R.id.text_newcomment_time) TextView time;
        @Bind(R.id.newcomment_great_count) TextView commentTime;
        @Bind(R.id.comment_prise_fl) FrameLayout priseBtn;
        @Bind(R.id.newcomment_great_image) ImageView greatView;
        @Bind(R.id.newcomment_great_cancle_image) ImageView greatCancleView;
        @Bind(R.id.text_newcomment_content) TextView commentContent;
        @Bind(R.id.dianzan_tv) TextView newDianzan;
        @Bind(R.id.new_divider) View new_divider;
        @Bind(R.id.more_jubao) View jubaoBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the same views as ViewHolder except new_divider, plus the top row's article image,
     * title, back-to-article view and attachment grid.
     */
    class TopHolder {
        @Bind(R.id.newcomment_user_photo) NewUIRoundImageView userPhoto;
        @Bind(R.id.text_newcomment_author) TextView userName;
        @Bind(R.id.text_newcomment_time) TextView time;
        @Bind(R.id.newcomment_great_count) TextView commentTime;
        @Bind(R.id.comment_prise_fl) FrameLayout priseBtn;
        @Bind(R.id.newcomment_great_image) ImageView greatView;
        @Bind(R.id.newcomment_great_cancle_image) ImageView greatCancleView;
        @Bind(R.id.text_newcomment_content) TextView commentContent;
        @Bind(R.id.dianzan_tv) TextView newDianzan;
        @Bind(R.id.more_jubao) View jubaoBtn;

        @Bind(R.id.news_content_img) ImageView newsImg;
        @Bind(R.id.news_content_title) TextView newsTitle;
        @Bind(R.id.back_to_article)  View backToArticle;
        @Bind(R.id.comment_img_grid)
        NoScrollGridView imgGrid;
        
        TopHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends one praise for a comment off the main thread, then applies the result on the main
     * thread. It keeps the views passed in at click time, so it updates the row that was clicked.
     */
    class PraiseTask extends AsyncTask<Void, Void, Map<String, String>> {
        private Comment comment;
        private TextView commentTime;
        private ImageView greatView;
        private ImageView greatCancleView;
        private TextView newDianzan;

        public PraiseTask(Comment comment,TextView commentTime, ImageView greatView,
                ImageView greatCancleView, TextView newDianzan) {
            this.comment = comment;
            this.commentTime = commentTime;
            this.greatView = greatView;
            this.greatCancleView = greatCancleView;
            this.newDianzan = newDianzan;
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            return requestPraise(params);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            onPraiseResult(result);
        }

        protected Map<String, String> requestPraise(Void... params) {
            // The cast requires the adapter's activity to be a CommentBaseActivity. With no
            // account, the request is sent with userID "0".
            Account account = ((CommentBaseActivity) activity).getAccount();
            // 提交点赞请求
            String userID = "0";
            if (account != null) {
                userID = account.getMember().getUserid();
            }

            ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
            String commentID = "" + comment.getId();
            paramList.add(new BasicNameValuePair("id", commentID));
            paramList.add(new BasicNameValuePair("type", "1"));
            paramList.add(new BasicNameValuePair("eventType", "1"));
            paramList.add(new BasicNameValuePair("userID", userID));
            // Besides the comment id, the request carries the device ID and the site ID taken from
            // the application.
            String userIDOther = application.deviceId;
            paramList.add(new BasicNameValuePair("userOtherID", userIDOther));
            paramList.add(new BasicNameValuePair("siteID", application.siteId + ""));
            return ApiClient.postEvent(application.serverUrl, paramList);
        }

        protected void onPraiseResult(Map<String, String> result) {
            // Worked example: on success a count of 4 becomes 5. It is written back into the
            // comment object, so a later getView shows 5, and the comment is stored as praised.
            // Any other success value only shows the failure toast.
            if (result.get("success").equals("true")) {
                int countPraise = comment.getCountPraise() + 1;
                comment.setCountPraise(countPraise);

                // The row's views are touched only when commentTime is non-null, but the praise is
                // stored either way.
                if (commentTime != null) {
                    greatView.setVisibility(View.GONE);
                    greatCancleView.setVisibility(View.VISIBLE);
                    newDianzan.setVisibility(View.VISIBLE);
                    newDianzan.startAnimation(praiseAnimation);

                    commentTime.setText("" + countPraise);
                }
                praiseStore.addPraise(comment);
            } else {
                Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the avatar source by connection. On Wi-Fi it loads the user's icon, or the configured
     * default icon when the user ID is -100 and discussConfig exists. On a connection other than
     * Wi-Fi it shows the local head drawable without a request. With no connection it loads the
     * user's own icon and skips the -100 swap. Glide shows the head drawable while loading and on
     * error.
     */
    private void loadUserPhoto(Comment comment, NewUIRoundImageView userIcon){
        if (ReaderApplication.getInstance().appConfig.connState) {
            if (ReaderApplication.getInstance().appConfig.isWifi) {
                String userIconUrl = comment.getUserIcon();
                if (!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discussConfig != null) {// 判断是否是系统账号
                    userIconUrl = discussConfig.getDefaultIcon();
                }
                Glide.with(activity).load(userIconUrl).asBitmap().placeholder(R.drawable.comment_icon_head)
                        .error(R.drawable.comment_icon_head).centerCrop().into(userIcon);
            } else {
                userIcon.setImageResource(R.drawable.comment_icon_head);
            }
        } else {
            Glide.with(activity).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head)
                    .error(R.drawable.comment_icon_head).centerCrop().into(userIcon);
        }
    }
}
