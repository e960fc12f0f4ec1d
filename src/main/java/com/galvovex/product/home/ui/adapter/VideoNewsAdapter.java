/*
 * Shows a column's video news items, each a string map, in a ListView and plays at most one video
 * inline. getView keeps a NewsViewHolder per row view, and bind fills it and wires taps to the
 * detail screen, sharing and the play icon. playingPosition, playing and currentPlayer track the
 * playing row. startPlayback sets them and notifies the list, so every other row's bind hides and
 * closes its player. resetPlayback, stopPlayback and onScroll clear them and release the shared
 * media player. When registered as the list's scroll listener, the adapter stops playback once the
 * playing row leaves view.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.FullVideoActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.BrowseTracker;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TagTextView;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

import java.util.HashMap;
import java.util.List;

public class VideoNewsAdapter extends ArrayAdapter<HashMap<String, String>> implements AbsListView.OnScrollListener {

    private final LayoutInflater inflater;
    /**
     * This is the same list handed to ArrayAdapter; getView reads it directly, and its size is
     * sent to the detail screen.
     */
    private List<HashMap<String, String>> items = null;
    private Activity activity = null;

    /**
     * Supplies the id, name and full node name used in detail extras, event reporting and sharing,
     * so it must be non-null whenever an item is opened or shared.
     */
    private Column column = null;
    ReaderApplication application = null;
    ListViewOfNews listView = null;

    /**
     * 视频view
     */
    public VideoSuperPlayer currentPlayer;
    /**
     * -1 means no row is playing; otherwise it is the list position whose player bind keeps
     * visible.
     */
    private int playingPosition = -1;
    private boolean playing;

    /**
     * Set by the last tap before openDetail, false for the row and true for the comment button,
     * and sent as isFromList.
     */
    private boolean fromList = false;

    public VideoNewsAdapter(Activity activity, List<HashMap<String, String>> items, Column column, ListViewOfNews listView) {
        super(activity, 0, items);
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
        this.column = column;
        this.application = ReaderApplication.getInstance();
        this.listView = listView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeApplier.applyTheme(activity, convertView, application.getThemeMode());
        // A view without a holder tag is treated as new, so a holder is built and styled once per
        // inflated view; recycled views go straight to bind.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.newslist_videocolumn_item, parent, false);
            NewsViewHolder holder = new NewsViewHolder();
            holder.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
            holder.readCountView = (TextView) convertView.findViewById(R.id.listvideo_readcount);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.listvideo_commentCount);
            holder.timeView = (TextView) convertView.findViewById(R.id.listvideo_time);
            holder.sourceView = (TextView) convertView.findViewById(R.id.listvideo_source);
            holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            holder.videoIconView = convertView.findViewById(R.id.video_icon);
            holder.videoPlayer = (VideoSuperPlayer) convertView.findViewById(R.id.item_video_view);
            holder.commentButton = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            holder.shareView = (ImageView) convertView.findViewById(R.id.video_share_img);
            holder.durationView = (TextView) convertView.findViewById(R.id.video_length);
            styleItem(holder);
            convertView.setTag(holder);
        }
        NewsViewHolder holder = (NewsViewHolder) convertView.getTag();
        HashMap<String, String> map = items.get(position);
        holder.bind(map, activity, convertView, application, position);
        return convertView;
    }

    public void styleItem(NewsViewHolder holder) {
        try {
            // The background is built only while the holder has none, which with this caller means
            // once per new holder.
            if (holder.background == null) {
                int normalColor = activity.getResources().getColor(R.color.background_list);
                int pressedColor = activity.getResources().getColor(R.color.gray);
                // From Lollipop a RippleDrawable over the card colour is used; older versions get
                // a StateListDrawable that shows the list background when focused and the card
                // colour otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[] attrs = new int[]{normalColor, pressedColor};
                    int[][] states = new int[][]{
                            {android.R.attr.state_pressed},
                            {}
                    };
                    ColorStateList colorList = new ColorStateList(states, attrs);
                    holder.background = new RippleDrawable(colorList, new ColorDrawable(application.appConfig.cardBgColor), null);
                } else {
                    holder.background = new StateListDrawable();
                    ((StateListDrawable) holder.background).addState(new int[]{android.R.attr.state_focused}, activity.getResources().getDrawable(R.color.background_list));
                    ((StateListDrawable) holder.background).addState(new int[]{}, new ColorDrawable(application.appConfig.cardBgColor));
                }
                holder.cardView.setBackgroundDrawable(holder.background);
            }
            // In card mode the card gets cardMargin on the left, top and right and none at the
            // bottom.
            if (application.appConfig.isCard) {
                if (holder.cardView != null) {
                    int margin = application.appConfig.cardMargin;
                    // The new FrameLayout params are copied from the current ones, so width and
                    // height are kept.
                    FrameLayout.LayoutParams originalParams = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());
                    originalParams.setMargins(margin, margin, margin, 0);
                    holder.cardView.setLayoutParams(originalParams);
                } else {
                    FrameLayout.LayoutParams originalParams = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());
                    originalParams.setMargins(0, 0, 0, 0);
                    holder.cardView.setLayoutParams(originalParams);
                }
            }
        } catch (Exception ex) {
            // Any styling failure is only logged, so the row is still tagged and bound.
            ex.printStackTrace();
        }
    }
    

    class NewsViewHolder {
        Drawable background = null;
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;
        TextView timeView = null;
        TextView readCountView = null;
        TextView commentCountView = null;
        TextView sourceView = null;
        TagTextView tagView = null;
        LinearLayout cardView = null;
        VideoSuperPlayer videoPlayer = null;
        View videoIconView = null;
        View commentButton = null;
        ImageView shareView = null;
        TextView durationView = null;

        public void bind(final HashMap<String, String> map, final Context context,
                         View view, ReaderApplication application, final int position) {
            final String title = MapUtils.getString(map, "title");
            MapUtils.getString(map, "tag");
            this.titleView.setText(title);
            if (this.tagView != null && !StringUtils.isBlank("")) {
                this.tagView.setText("");
                this.tagView.setVisibility(View.VISIBLE);
                this.tagView.setType(200);
            }
            // picMiddle is preferred, then picBig, then picSmall; a blank result leaves the image
            // view untouched.
            final String imageUrl = pickImageUrl(map);
            if (!StringUtils.isBlank(imageUrl) && this.imageView != null) {

                this.imageView.setVisibility(View.VISIBLE);
                // The logo is set first, so a recycled view drops the previous row's picture
                // before any load starts.
                this.imageView.setImageResource(R.drawable.nflogo);

                if (!StringUtils.isBlank(imageUrl)) {
                    Log.d("VideoNews", "NewsAdapter imageUrl == " + imageUrl);
                    // Glide loads unless appConfig reports a connection that is not Wi-Fi, in
                    // which case only the logo stays.
                    if (application.appConfig.connState) {
                        if (application.appConfig.isWifi) {
                            Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(this.imageView);
                        } else {
                            this.imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(this.imageView);
                    }
                }
            }
            // The type codes select the field: 0 publish time, 1 comment count, 2 play count, 3
            // source, 5 duration.
            setMetaText(this.timeView, 0, map);
            setMetaText(this.readCountView, 2, map);
            setMetaText(this.sourceView, 3, map);
            setMetaText(this.commentCountView, 1, map);
            setMetaText(this.durationView, 5, map);

            // The row and the comment button open the same detail screen and differ only in
            // fromList.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fromList = false;
                    openDetail(titleView, abstractView, map, imageUrl);
                }
            });

            /**
             * 评论按钮
             */
            commentButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fromList = true;
                    openDetail(titleView, abstractView, map, imageUrl);
                }
            });

            shareView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    shareNews(map, null, imageUrl);
                }
            });

            // When browse tracking is enabled, binding the row marks it as read, keyed by fileId.
            if (BrowseTracker.isEnabled(context)) {
                BrowseTracker.markRead(activity, context, MapUtils.getInt(map, "fileId"));
            }

            final String videoUrl = map.get("videoUrl");
            // The play icon and duration appear only for items with a video URL; the listener
            // captures this bind's position and URL.
            if (!StringUtils.isBlank(videoUrl)) {
                videoIconView.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                videoIconView.setOnClickListener(new VideoIconClickListener(videoIconView, videoPlayer, position, videoUrl));
            } else {
                videoIconView.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            }
            // Binding applies playback state: only the playing position keeps its player visible,
            // and every other row closes its player, so a recycled view does not carry the old
            // video.
            if (playingPosition == position) {
                videoPlayer.setVisibility(View.VISIBLE);
            } else {
                videoPlayer.setVisibility(View.GONE);
                videoPlayer.close();
            }
        }

        public void setMetaText(TextView textView, int type, HashMap<String, String> map) {
            String text = null;
            // Type codes not handled here leave text null, which hides the view.
            switch (type) {
                case 0:
                    text = DateFormatUtil.formatPublishTime(MapUtils.getString(map, "publishtime"));
                    break;
                case 1:
                    text = MapUtils.getString(map, "countDiscuss");
                    break;
                case 2:
                    // A click count of 1200 becomes "1200次播放".
                    text = MapUtils.getString(map, "countClick") + "次播放";
                    break;
                case 3:
                    text = MapUtils.getString(map, "source");
                    if (StringUtils.isBlank(text)) {
                        // A blank source falls back to the app name string.
                        text = activity.getResources().getString(R.string.app_name);
                    }
                    break;
                case 5:
                    int intDuration = MapUtils.getInt(map, "duration");
                    // A duration of 0 or less keeps text null, so the length label is hidden.
                    if (intDuration > 0) {
                        text = DateFormatUtil.formatDuration(intDuration);
                    }
                    break;
            }

            if (textView != null) {
                if (!StringUtils.isBlank(text)) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        String pickImageUrl(HashMap<String, String> map) {
            String imageUrl = MapUtils.getString(map, "picMiddle");
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapUtils.getString(map, "picBig");
            }
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapUtils.getString(map, "picSmall");
            }
            return imageUrl;
        }

    }

    /**
     * Receives events from one player and returns the adapter to the no-playback state when that
     * video completes or is stopped.
     */
    class VideoCallback implements VideoSuperPlayer.VideoPlayerListener {

        View itemView;
        String videoUrl;
        VideoSuperPlayer player;

        public VideoCallback(View itemView, VideoSuperPlayer player, String videoUrl) {
            this.itemView = itemView;
            this.videoUrl = videoUrl;
            this.player = player;
        }

        @Override
        public void onPlayCompleted() {
            resetPlayback();
        }

        @Override
        public void onFullScreenRequested() {
            // Full screen opens only while the activity is set to portrait. The URL and the
            // current playback position are passed, and the result returns to the activity under
            // request code 1.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(activity, FullVideoActivity.class));
                intent.putExtra("video", videoUrl);
                intent.putExtra("position", player.getCurrentPosition());
                activity.startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPlayStopped() {
            resetPlayback();
        }

        /**
         * Clears the shared playback fields, closes this player, releases the shared media player
         * and swaps the player back for the icon view.
         */
        private void resetPlayback() {
            playing = false;
            currentPlayer = null;
            playingPosition = -1;
            player.close();
            VideoPlayerManager.release();
            itemView.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }
    }

    class VideoIconClickListener implements View.OnClickListener {

        int position;
        View iconView;
        VideoSuperPlayer player;
        String videoUrl;

        public VideoIconClickListener(View iconView, VideoSuperPlayer player, int position, String videoUrl) {
            this.position = position;
            this.player = player;
            this.iconView = iconView;
            this.videoUrl = videoUrl;
        }


        @Override
        public void onClick(View v) {
            // Only the Wi-Fi flag is checked here. On Wi-Fi playback starts at once; otherwise a
            // dialog asks first, and only the positive button starts playback, since the negative
            // button has no callback.
            if (application.appConfig.isWifi) {
                startPlayback();
            } else {
                new MaterialDialog.Builder(activity)
                        .title("流量使用提示")
                        .content("当前网络无Wi-Fi，继续播放可能会被运营商收取流量费用")
                        .positiveText("继续播放")
                        .negativeText("停止播放")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                startPlayback();
                            }
                        }).show();
            }
        }

        public void startPlayback() {
            // Releasing first stops any other row's video, because all rows share the media player
            // from VideoPlayerManager.
            VideoPlayerManager.release();
            playingPosition = position;
            playing = true;
            currentPlayer = player;
            player.setVisibility(View.VISIBLE);
            // Playback starts from 0 with the manager's media player, and the callback is
            // registered right after.
            player.play(VideoPlayerManager.getMediaPlayer(), videoUrl, 0, false);
            player.setVideoPlayCallback(new VideoCallback(iconView, player, videoUrl));
            // Rebinding the visible rows hides and closes every player except the one at
            // playingPosition.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Playback stops when the playing position falls outside the visible range shifted down by
        // one. With positions 5 to 10 visible, positions 4 to 9 keep playing, while 3 or 10 stop
        // it. Nothing happens unless playing is true.
        if (playingPosition < listView.getFirstVisiblePosition() - 1 || playingPosition > listView.getLastVisiblePosition() - 1) {
            if (playing) {
                playingPosition = -1;
                playing = false;
                currentPlayer = null;
                notifyDataSetChanged();
                VideoPlayerManager.release();
            }
        }
    }

    /**
     * 列表暂停播放
     */
    public void stopPlayback() {
        playingPosition = -1;
        playing = false;
        currentPlayer = null;
        notifyDataSetChanged();
        VideoPlayerManager.release();

    }

    /**
     * 打开详细新闻
     */
    protected void openDetail(TextView titleView, TextView abstractView, HashMap<String, String> thenews, String theImageUrl) {
        // Stopping first keeps the inline video from running behind the detail screen.
        stopPlayback();

        String newsId = MapUtils.getString(thenews, "fileId");
        // The click event, column hit and browse task are all submitted before the activity
        // starts, keyed by fileId and the column's full node name.
        EventSubmitUtil.getInstance(application).submitArticleClickEvent(newsId, column.getFullNodeName(), false);

        ColumnHitManager.getInstance(application).recordHit(newsId, column.getFullNodeName());

        application.taskSubmitUtil.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", theImageUrl);
        bundle.putString("columnId", column.getColumnId() + "");
        MapUtils.getString(thenews, "extproperty");
        bundle.putBoolean("isScore", false);
        // totalCounter is the number of items currently in the adapter's list.
        bundle.putInt("totalCounter", items.size());
        bundle.putInt("theNewsID", MapUtils.getInt(thenews, "fileId"));
        bundle.putInt("thisParentColumnId", column.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInt(thenews, "countPraise"));
        bundle.putString("thisParentColumnName", column.getColumnName());
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInt(thenews, "fileId"));
        bundle.putInt("column_id", column.getColumnId());
        bundle.putString("leftImageUrl", theImageUrl);
        bundle.putBoolean("isFromList", fromList);
        intent.putExtras(bundle);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 新闻分享
     */
    private void shareNews(HashMap<String, String> currentNews, String photoTitle, String theImageUrl) {
        // A null map shares nothing and records no event.
        if (currentNews == null) {
            return;
        }

        int newsId = MapUtils.getInt(currentNews, "fileId");
        String columnName = column.getFullNodeName();
        // With newsId 42 and siteId 1, the link is videoShare followed by "/42?site1".
        String shareUrl = application.videoShare + "/" + newsId + "?site" + ReaderApplication.siteId;
        String summary = currentNews.get("subtitle");
        String title = currentNews.get("title");

        /**分享统计*/
        EventSubmitUtil.getInstance(application).submitArticleShareEvent("" + newsId, columnName);

        ColumnHitManager.getInstance(application).recordShare("" + newsId, columnName);

        try {
            if (summary != null) {
                summary = summary.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The share button passes null as photoTitle.
        ShareHelper.getInstance(activity).share(title, summary, "", theImageUrl, shareUrl, photoTitle);
    }

}
