/*
 * Fills a list with one row per comment: a section header, author, time, praise count, the
 * comment's top replies and an image grid. The list is split at hotCount, so rows before it fall
 * under the hot-comments header and the row at that index opens the latest-comments header; the
 * constructor and updateComments recompute this split from the list size. getView binds a recycled
 * ViewHolder and attaches click handlers that open the reply list or the image gallery, send a
 * praise request through NetworkClient, or pass the comment to ReplyListener. Praises already sent
 * are remembered in CommentPraiseProvider, which decides the icon shown on later binds.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.CommentReplyListActivity;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.adapter.LiveGridImageAdapter;
import com.galvovex.product.provider.CommentPraiseProvider;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends BaseAdapter{
    /**
     * These are the rows behind the list; the constructor stores the caller's list itself, so the
     * caller and the adapter may share one instance.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private Context context;
    private String userId;
    /**
     * Local record of comments this device has praised; a non-null getPraise result marks a row as
     * already praised.
     */
    private CommentPraiseProvider praiseProvider;
    private ReplyListener replyListener;//回复评论触发器
    private String imageUrl;
    private String title;

    private int hotCount ;//热门评论状态,为0则无热门评论;大于0时表示热门评论个数,并且Comments中前hotCount个数据为热门评论数据
    private int latestIndex;//最新评论的起始位置
    private int hotThreshold;//热门评论阈值

    private Animation praiseAnimation;//点赞滑动动画

    private boolean loadingFlag = false;
    private String label = "评论";

    /**
     * Replaces the rows and recomputes the hot section. latParstPosition is where the latest
     * comments start, and it becomes hotCount only when the new list has at least hotThreshold
     * items. Example: with threshold 10 and position 3, 12 comments give hotCount 3, but 8
     * comments give 0 and the latest header moves to row 0.
     */
    public void updateComments(ArrayList<Comment> comments, int latParstPosition) {
        // The source is copied before clearing, since the caller may pass the same list the
        // adapter holds and clear would then also empty it.
        ArrayList<Comment> source = new ArrayList<>(comments);
        this.comments.clear();
        this.comments.addAll(source);

        this.latestIndex = latParstPosition;
        if(this.comments!=null&&this.comments.size()< (hotThreshold)){//当前评论数量小于阈值时不显示热门评论
            this.hotCount = 0;
        }else {
            this.hotCount = this.latestIndex;
        }
        notifyDataSetChanged();
    }

    private boolean replyEnabled = true;

    /**
     * hotCount sets both the number of leading hot rows and latestIndex. It is zeroed when the
     * list is null or shorter than it: hotCount 5 with 3 comments gives no hot section, while
     * latestIndex stays 5. hotThreshold is read only by updateComments.
     */
    public CommentAdapter(Context context, ArrayList<Comment> _commins, int hotCount , int hotThreshold,String userId, ReplyListener replyListener,String imgUrl,String title){
        this.comments = _commins;
        this.hotCount = hotCount;
        this.latestIndex = this.hotCount;
        this.hotThreshold = hotThreshold;
        this.context = context;
        praiseProvider = new CommentPraiseProvider(context);
        this.userId = userId;
        this.replyListener=replyListener;

        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);

        if (_commins == null || _commins.size() < hotCount) {//数据为空或者数据量小于热门评论个数时没有热门评论
            this.hotCount = 0;
        }else {
            this.hotCount = hotCount;
        }
        this.imageUrl=imgUrl;
        this.title=title;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever updateComments reorders the
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //复用convertView
        final ViewHolder holder;
        // A recycled view without a tag has no holder, so it is inflated afresh just like a null
        // one; the new holder is stored as the tag for reuse.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Comment comment = comments.get(position);
        //获取评论配置信息
        ConfigResponse.Discuss discuss = null;
        // discuss stays null until a config response has loaded, and while it is null the default
        // name and icon substitution below is skipped.
        if(ReaderApplication.getInstance().configResponse != null){
            discuss = ReaderApplication.getInstance().configResponse.getDiscuss();
        }

        //标题栏显示
        if(position==0&&hotCount>0){
            // Header choice: with hotCount 3, row 0 shows the hot title, row 3 the latest title,
            // and every other row hides the header. With hotCount 0 the second branch matches row
            // 0, so the list opens with the latest title.
            holder.flCommentHead.setVisibility(View.VISIBLE);
            holder.commentListHeader.setText("热门评论");
        }else if (position==hotCount){
            holder.flCommentHead.setVisibility(View.VISIBLE);
            holder.commentListHeader.setText("最新评论");
        }else{
            holder.flCommentHead.setVisibility(View.GONE);
        }

        // Names pass through phone masking first; a comment whose user id is "-100" shows the
        // configured default name instead, but only once a Discuss config exists.
        String userNamePhone = PhoneValidator.maskPhoneNumber(comment.getUserName());
        if(!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null){
            final String defaultName = discuss.getDefaultName();
            userNamePhone = defaultName;
        }
        holder.textNewcommentAuthor.setText(userNamePhone);

        holder.textNewcommentContent.setText(comment.getContent());
        holder.moreReplyText.setVisibility(View.GONE);//先gone，如果回复过多就显示

        //显示或隐藏回复的评论
        if (comment.getTopDiscuss() == null) {
            // Visibility is set in both branches because a recycled holder still carries the
            // previous row's state.
            holder.replyLv.setVisibility(View.GONE);
        }else {
            holder.replyLv.setVisibility(View.VISIBLE);
            // A new ReplyCommentAdapter is built from the comment's top replies on every bind.
            // With exactly one reply, the more link stays hidden from the reset above.
            ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(context, comment.getTopDiscuss());
            holder.replyLv.setAdapter(replyCommentAdapter);

            Log.d("getTopDiscuss","getTopDiscuss-size:"+comment.getTopDiscuss().toString());
            if(comment.getTopDiscuss().size()>1){//如果回复多于1条，点击跳到回复列表页
                holder.moreReplyText.setVisibility(View.VISIBLE);
                holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply list with the parent comment, its id, the article id,
                        // image URL, title and type 0. The row click below sends the same extras,
                        // so any key changed here must change there too.
                        Intent intent=new Intent(context,CommentReplyListActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("parentComment",comment);
                        bundle.putInt("parentId",comment.getId());
                        bundle.putString("theNewsID", comment.getArticleId());
                        bundle.putInt("type",0);
                        bundle.putString("imageUrl", imageUrl);
                        bundle.putString("title", title);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }

        //评论整体点击监听器，点击跳到回复列表页
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CommentReplyListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("parentComment",comment);
                bundle.putInt("parentId",comment.getId());
                bundle.putString("theNewsID", comment.getArticleId());
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("title", title);
                bundle.putInt("type",0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        //判断用户是否对评论点过赞(更新图标状态和点赞数量)
        int countPraise;
        // Only the local praise record drives the icon pair. The count shown is the comment's
        // countPraise in both cases, and the praise callback raises it by one after an accepted
        // request.
        if (praiseProvider.getPraise(comment.getId()) != null) {//已点过赞
            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
            countPraise = comment.getCountPraise();
        }else{
            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
            countPraise = comment.getCountPraise();
        }
        holder.newcommentGreatCount.setText(String.valueOf(countPraise));

        //更新评论时间
        String createdTime = formatCreatedTime(comment.getCreated());
        holder.textNewcommentTime.setText(createdTime);

        //自定义头像图片显示
        if (ReaderApplication.getInstance().appConfig.connState) {
            // Avatar rules: with a connection and Wi-Fi, the comment's icon is loaded, or the
            // configured default icon for user "-100". With a connection but no Wi-Fi, the bundled
            // head image is shown. With connState false, the comment's icon is loaded without the
            // "-100" substitution.
            if (ReaderApplication.getInstance().appConfig.isWifi) {//用评论接口中的头像
                String userIcon = comment.getUserIcon();
                if(!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null){
                    final String defaultIcon = discuss.getDefaultIcon();
                    userIcon = defaultIcon;
                }
                // Glide shows the bundled head image while the icon loads and when the load fails,
                // and it crops the bitmap to fill the view.
                Glide.with(context).load(userIcon).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop()
                        .into(holder.newcommentUserPhoto);

            } else {//使用默认头像
                holder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
            }
        } else {//用评论接口中的头像
            Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop()
                    .into(holder.newcommentUserPhoto);
        }

        //点赞动画
        if (praiseAnimation != null) {
            // Cancelling the shared animation and hiding the praise label clears any praise effect
            // a recycled row carries from an earlier bind.
            praiseAnimation.cancel();
        }
        holder.dianzanTv.setVisibility(View.GONE);

        //点赞监听器,更新图标
        holder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a request is in flight so repeated taps send only one praise.
                holder.commentPriseFl.setEnabled(false);
                // A visible cancel icon means this comment is already praised, so no request is
                // sent and the button is re-enabled at once.
                if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                    holder.commentPriseFl.setEnabled(true);
                }else{
                    Log.i("AAA", "prise--0:");
                    // The request carries userId and the comment id as text; the success branch
                    // below accepts only the exact body "true".
                    NetworkClient.getInstance().postRequest(getEventUrl(), buildPraiseParams(userId, comment.getId() + ""), new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            Log.i("AAA", "prise-onSuccess:" + result);
                            if(result.equals("true")){
                                // The new count is written back to the comment so later binds show
                                // it: 4 praises become 5 here and on the next getView.
                                int countPraise = comment.getCountPraise();
                                countPraise++;
                                comment.setCountPraise(countPraise);

                                // The view updates are skipped when the count field is null, as
                                // unbind leaves it; the model count and the local record are still
                                // updated.
                                if(holder.newcommentGreatCount!=null) {
                                    holder.newcommentGreatImage.setVisibility(View.GONE);
                                    holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                    if (praiseAnimation != null) {
                                        praiseAnimation.cancel();
                                    }
                                    holder.dianzanTv.setVisibility(View.VISIBLE);
                                    holder.dianzanTv.startAnimation(praiseAnimation);

                                    holder.newcommentGreatCount.setText(countPraise + "");
                                    // The floating label is hidden again 1000 ms after its
                                    // animation starts.
                                    Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.dianzanTv.setVisibility(View.GONE);
                                        }
                                    };
                                    handler.postDelayed(runnable, 1000);
                                }

                                // Recording the praise makes later binds show the cancel icon, and
                                // further taps then stop at the already-praised toast.
                                praiseProvider.addPraise(comment);
                            }else {
                                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                            // Re-enabling here and in onFail lets the button work again after
                            // every response, whether the praise was accepted or not.
                            holder.commentPriseFl.setEnabled(true);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            Log.i("AAA", "prise-onFail-0:" + errorMsg);

                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            holder.commentPriseFl.setEnabled(true);
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                }
            }
        });

        //回复评论点击事件
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reach the listener only while replyEnabled is set; it starts as true.
                if (replyEnabled) {
                    replyListener.onReply(comment);
                }
            }
        });
        //图片列表
        ArrayList<Comment.Attachment> imageList = comment.getAttachments();
        final ArrayList<String> imageUrls = new ArrayList<>();
        // Grid columns equal the image count capped at 3, and the ratio is 1.5 below three images
        // and 1.0 otherwise. So 2 images give 2 columns at 1.5, 5 images give 3 columns at 1.0,
        // and no images pass 0 columns.
        int NUM = imageList.size() < 3 ? imageList.size() : 3;
        float imgRatio = imageList.size() < 3 ? 1.5f : 1.0f;
        int i;
        // Every attachment URL goes into imageUrls, not just the first three, and that list feeds
        // both the grid adapter and the gallery.
        for (i = 0; i < imageList.size(); i++) {
            imageUrls.add(imageList.get(i).url);
        }
        holder.imgGrid.setNumColumns(NUM);
        LiveGridImageAdapter liveGridImageAdapter = new LiveGridImageAdapter(context, imageUrls, imgRatio);

        holder.imgGrid.setAdapter(liveGridImageAdapter);
        //图片监听器
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery gets the full URL list plus the position of the tapped cell.
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                intent.putStringArrayListExtra("urls", imageUrls);
                Log.d("test", "" + imageUrls.size());
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 格式化评论时间
     */
    public static String formatCreatedTime(String inputStr) {
        // Returns "" when the date fails to parse; if only the day count below fails to parse, the
        // relative text already computed is kept.
        String createdTime = "";
        try {
            // The single m and s letters still accept one- or two-digit minutes and seconds when
            // parsing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
            Date inputDate = sdf.parse(inputStr);
            // DateFormatUtil.formatRelative gets the current time first and the comment time
            // second, both in epoch milliseconds.
            createdTime = DateFormatUtil.formatRelative(new Date().getTime(), inputDate.getTime());

            // 超过7天的评论按照原格式(MM-dd HH:mm)显示
            if (createdTime != null && createdTime.contains("天前")) {
                // The number before "天" is read back: "8天前" gives 8, which is over 7, so the
                // comment shows month-day hour:minute instead, while "7天前" keeps the relative
                // text.
                int unitIndex = createdTime.indexOf("天");
                int value = Integer.parseInt(String.valueOf(createdTime.substring(0, unitIndex)).trim());

                if (value > 7) {
                    sdf = new SimpleDateFormat("MM-dd HH:mm");
                    createdTime = sdf.format(inputDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return createdTime;
    }

    /**
     * The praise endpoint is the app_global_address string resource with "event" appended
     * directly, with no separator added.
     */
    private String getEventUrl() {
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
        return url;
    }

    /**
     * 设置点赞参数
     */
    private HashMap buildPraiseParams(String userName, String id) {

        // The caller passes userId as userName. The map also holds the comment id, fixed type and
        // eventType values of "1", the device id as userOtherID and the site id as text.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        paramsMap.put("type", "1");
        paramsMap.put("eventType", "1");
        paramsMap.put("userID", userName);
        paramsMap.put("userOtherID", ReaderApplication.getInstance().deviceId);
        paramsMap.put("siteID", String.valueOf(ReaderApplication.siteId + ""));
        return paramsMap;
    }

    /**
     * Receives the tapped row's Comment, typed as Object, when that row's reply text is clicked.
     */
    public interface ReplyListener {
        void onReply(Object comment);
    }

    static class ViewHolder {
        @Bind(R.id.fl_comment_head)
        FrameLayout flCommentHead;
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView textNewcommentAuthor;
        @Bind(R.id.text_newcomment_time)
        TextView textNewcommentTime;
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count)
        TextView newcommentGreatCount;
        @Bind(R.id.dianzan_tv)
        TextView dianzanTv;
        @Bind(R.id.text_newcomment_content)
        TextView textNewcommentContent;
        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;
        @Bind(R.id.more_reply_text)
        TextView moreReplyText;
        @Bind(R.id.comment_img_grid)
        NoScrollGridView imgGrid;
        @Bind(R.id.text_reply)
        TextView reply;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
