/*
 * Renders a timeline of live-update entries in a ListView, one row per MainEntity, showing the
 * publisher, the text, an optional grid of images or videos and an optional audio clip. getView
 * picks one of two paths from getItemViewType. Rows with an audio URL get a view that
 * getOrCreateItemView builds once and caches by file id. Other rows use the recycled convertView
 * with a LivingViewHolder. Attachment grids are backed by a LiveGridImageAdapter from
 * getGridAdapter, which caches adapters by file id behind soft references. Every audio click
 * handler shares currentAnimView, previousAnimView and isPlaying, so each tap first stops the clip
 * started before it.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.activity.VideoViewActivity;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.util.AudioPlayer;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.view.NewUIRoundImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailLivingListAdapter extends BaseAdapter {
    private static String logTag = "DetailLivingListAdapter";
    /**
     * Grid adapters keyed by entity file id; because they are held by soft references the
     * collector may reclaim them under memory pressure, after which getGridAdapter builds a new
     * one.
     */
    HashMap<Integer, SoftReference<LiveGridImageAdapter>> softImageAdapters = new HashMap<Integer, SoftReference<LiveGridImageAdapter>>();
    /**
     * Audio row views keyed by file id; nothing in this class removes entries, so each audio entry
     * keeps the one view built for it for the adapter's lifetime.
     */
    HashMap<Integer, View> convertViews = new HashMap<Integer, View>();
    // item的类型
    final int TYPE_COUNT = 3;
    final int TYPE_DEFAULT = 0;
    final int TYPE_TEXT = 1;
    final int TYPE_AUDIO = 2;

    private ItemClickListener itemClickListener;
    /**
     * Shared by all audio rows: currentAnimView is the animation view of the clip last started,
     * previousAnimView the one stopped by the latest tap, and isPlaying is cleared by a second tap
     * on the same clip or by playback completion.
     */
    private View previousAnimView;
    private View currentAnimView;
    private boolean isPlaying;

    private class LivingViewHolder {

        ImageView headImage;
        ImageView timeIcon;
        TextView nameText;
        TextView timeText;
        TextView dateText;
        TextView contentText;
        GridView gridView;
        ImageView deleteImage;

        View audioLayout;
        TextView recorderTimeText;
        View recorderLayout;
    }

    private Context context;
    private ArrayList<LivingResponse.MainEntity> livingList;

    public DetailLivingListAdapter(Context context,
                                   ArrayList<LivingResponse.MainEntity> livingList) {
        this.context = context;
        this.livingList = livingList;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return livingList == null ? 0 : livingList.size();
    }

    @Override
    public Object getItem(int position) {
        return livingList == null ? null : livingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 判断item是何种类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Only entries with a non-null attachment list and a non-empty audio URL are audio rows;
        // all others use TYPE_DEFAULT. Needs a non-null livingList.
        List<LivingResponse.MainEntity.AttachmentsEntity> attachments = livingList.get(position).getAttachments();

        if (attachments != null) {
            if (!StringUtils2.isEmpty(livingList.get(position).getAudioUrl()))
                return TYPE_AUDIO;

        }
        return TYPE_DEFAULT;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns, because ListView uses the type as an
        // index into its recycle pools.
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        final LivingViewHolder holder;
        final LivingResponse.MainEntity unit = livingList.get(position);
        String url=unit.getAudioUrl();
        // Audio rows ignore convertView and take their own cached view, so a clip's running
        // animation stays with its entry while rows scroll.
        if (type == TYPE_AUDIO) {
            convertView = getOrCreateItemView(position,unit);
            holder = (LivingViewHolder) convertView.getTag();
        } else {
            // A view without a holder tag is inflated afresh, the same as a missing one.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.detail_living_list_item_grid, null);
                holder = new LivingViewHolder();
                holder.headImage = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                holder.nameText = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                holder.timeText = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                holder.gridView = (GridView) convertView.findViewById(R.id.see_detail_living_list_item_comment_gridview);
                holder.dateText = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_date);
                holder.timeIcon = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_time_icon);
                holder.deleteImage = (ImageView) convertView.findViewById(R.id.detail_living_delete);
                convertView.setTag(holder);
            } else {

                holder = (LivingViewHolder) convertView.getTag();
            }

        }
        // Built for the gallery launched from the grid; its indices match the attachment list.
        final ArrayList<String> urls = getImageUrls(position);

        StringBuffer stringBuffer = new StringBuffer();
        // Shown as the description in brackets followed by the user, e.g. "Editor" and "Reporter1"
        // give "[Editor]Reporter1".
        stringBuffer.append("[").append(unit.getUserDescription()).append("]")
                .append(unit.getUser());
        holder.nameText.setText(stringBuffer.toString());
        // The full publish time is overwritten below with its time slice when that is shown, and
        // hidden otherwise.
        holder.timeText.setText( unit.getPublishtime());
        holder.contentText.setText(unit.getContent());

        holder.headImage.setImageResource(R.drawable.living_icon_header);

        // Only rows without audio show the attachment grid; audio rows always hide it.
        if (StringUtils2.isEmpty(url)) {
            // Requires a non-null attachment list for rows without audio.
            final int imageRows = unit.getAttachments().size();

            if (imageRows > 0) {
                holder.gridView.setVisibility(View.VISIBLE);
                // A cached adapter for a file id keeps the attachment list it was first created
                // with.
                LiveGridImageAdapter imageAdapter = getGridAdapter(unit.getFileId(), unit.getAttachments());

                // Column count follows attachment count: 5 attachments give 3 columns, 2 give 2, 1
                // gives 1. The ratio only reaches cells inflated after this call, since
                // LiveGridImageAdapter applies it on inflation.
                if (imageRows >= 3) {
                    holder.gridView.setNumColumns(3);
                    imageAdapter.setRatioByType(3);

                } else if (imageRows == 2) {
                    holder.gridView.setNumColumns(2);
                    imageAdapter.setRatioByType(2);

                } else {
                    holder.gridView.setNumColumns(1);
                    imageAdapter.setRatioByType(1);
                }

                holder.gridView.setAdapter(imageAdapter);

                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 九宫格图片点击监听

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        // This position is the tapped cell, shadowing the row position. It indexes
                        // both the attachment list and urls, which getImageUrls built in the same
                        // order, so the gallery opens on the tapped item.
                        LivingResponse.MainEntity.AttachmentsEntity entity = unit.getAttachments().get(position);
                        final Intent i = new Intent();
                        // Type 1 opens the image gallery with every URL; type 2 opens the video
                        // player with this attachment's URL alone.
                        if (entity.getType() == 1) {
                            i.setClass(context, ImageGalleryActivity.class);
                            i.putStringArrayListExtra("urls", urls);
                            Log.d("test", urls.size()+"");
                            i.putExtra("position", position);
                        } else if (entity.getType() == 2) {
                            i.setClass(context, VideoViewActivity.class);
                            i.putExtra("url", entity.getUrl());
                            i.putExtra("position", position);
                        }

                        context.startActivity(i);
                    }
                });
            } else {
                holder.gridView.setVisibility(View.GONE);
            }

        } else {
            holder.gridView.setVisibility(View.GONE);
        }


        String currentDate = null;
        String currentTime = null;
        try {
            // The first 11 characters form the date label and characters 11 to 15 the time label.
            // Each label is blanked when it matches the same slice of the previous entry, so a run
            // of entries from one minute shows a single time.
            currentDate = unit.getPublishtime().substring(0, 11);
            currentTime = unit.getPublishtime().substring(11, 16);
            // The first row has no predecessor and shows both labels.
            if (position - 1 >= 0) {
                LivingResponse.MainEntity unitPre = livingList.get(position - 1);
                String preDate = unitPre.getPublishtime().substring(0, 11);
                String preTime = unitPre.getPublishtime().substring(11, 16);

                if (currentDate.equals(preDate)) {
                    currentDate = null;
                }
                if (currentTime.equals(preTime)) {
                    currentTime = null;
                }

            }
        } catch (Exception e) {
            // A null publish time, or one shorter than 16 characters, ends up here with whatever
            // was already sliced kept: a 12-character value keeps its date but has no time.
            e.printStackTrace();
        }
        // A repeated time hides the label and switches the icon to a plain line segment.
        if (currentTime != null) {
            holder.timeText.setText(currentTime);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        } else {
            holder.timeText.setVisibility(View.INVISIBLE);
            holder.timeIcon.setBackgroundResource(R.drawable.live_line);
        }
        // Runs after the time branch, so a row that starts a new date uses live_doc_half whatever
        // the time branch chose.
        if (currentDate != null) {
            holder.dateText.setText(currentDate);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }
       // setItemClickListener must have been called before any row is tapped.
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               itemClickListener.onItemClick3(position);
           }
       });

        return convertView;
    }

    /**
     * Returns the cached view for this entry's file id, or inflates one, fills its holder and
     * audio controls, and caches it. Duration and click handler are bound only on creation.
     */
    private View getOrCreateItemView(final int position,final LivingResponse.MainEntity data) {

        View view = convertViews.get(data.getFileId());

        if (view == null) {
            view = View.inflate(context, R.layout.detail_living_list_item_grid, null);
            final LivingViewHolder holder = new LivingViewHolder();
            holder.headImage = (NewUIRoundImageView) view.findViewById(R.id.see_detail_living_list_item_head);
            holder.nameText = (TextView) view.findViewById(R.id.see_detail_living_list_item_name2);
            holder.timeText = (TextView) view.findViewById(R.id.see_detail_living_list_item_comment_time);
            holder.contentText = (TextView) view.findViewById(R.id.see_detail_living_list_item_comment_content);
            holder.gridView = (GridView) view.findViewById(R.id.see_detail_living_list_item_comment_gridview);
            holder.dateText = (TextView) view.findViewById(R.id.see_detail_living_list_item_comment_date);
            holder.timeIcon = (ImageView) view.findViewById(R.id.see_detail_living_list_item_time_icon);
            holder.deleteImage = (ImageView) view.findViewById(R.id.detail_living_delete);
            holder.audioLayout = view.findViewById(R.id.audio_layout);

            // Only audio views set this layout visible; default rows never touch it.
            holder.audioLayout.setVisibility(View.VISIBLE);
            holder.recorderTimeText = (TextView) view.findViewById(R.id.recorder_time);

            // Formatted once, when the view is created.
            String time = DateFormatUtil.formatDuration(data.getAudioDuration());
            holder.recorderTimeText.setText(time);

            holder.recorderLayout = view.findViewById(R.id.recorder_length);
            holder.recorderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //animation
                    if (currentAnimView != null) {
                        // Any clip in progress is stopped and its icon reset first. Trace: a first
                        // tap on clip A starts it. A second tap on A finds previousAnimView equal
                        // to currentAnimView with isPlaying true, so it only clears isPlaying and
                        // returns, leaving A stopped. A third tap replays A. Tapping B while A
                        // plays stops A and starts B.
                        previousAnimView = currentAnimView;
                        currentAnimView.setBackgroundResource(R.drawable.adj);
                        currentAnimView = null;
                        AudioPlayer.stop();
                    }
                    // Looked up inside the tapped recorder layout.
                    currentAnimView = v.findViewById(R.id.id_recorder_anim);
                    if (previousAnimView == currentAnimView && isPlaying) {
                        isPlaying = false;
                        return;
                    }
                    currentAnimView.setBackgroundResource(R.drawable.play);
                    // R.drawable.play must be an animation list for this cast to hold.
                    AnimationDrawable animationDrawable = (AnimationDrawable) currentAnimView.getBackground();
                    animationDrawable.start();
                    isPlaying = true;


                    AudioPlayer.play(data.getAudioUrl(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Resets whichever animation view is current when playback ends.
                            isPlaying = false;
                            currentAnimView.setBackgroundResource(R.drawable.adj);
                        }
                    });
                }
            });

            view.setTag(holder);
            // Same key as the lookup above, since data is the entity at this position.
            convertViews.put(livingList.get(position).getFileId(), view);
        }
        return view;
    }

    /**
     * Returns the live cached adapter for the id, or creates one over unitUrls and caches it; on a
     * cache hit unitUrls is not used.
     */
    private LiveGridImageAdapter getGridAdapter(int id, List unitUrls) {
        LiveGridImageAdapter imageAdapter = null;
        SoftReference<LiveGridImageAdapter> softAdapter = softImageAdapters
                .get(id);
        if (softAdapter != null) {
            imageAdapter = softAdapter.get();
            if (imageAdapter != null) {
                Log.i(logTag, "getImageAdapter,id = " + id + " Not null ,softAdapter = " + softAdapter + " ,mapsize = " + softImageAdapters.size());
            }
        }

        if (imageAdapter == null) {
            imageAdapter = new LiveGridImageAdapter(context, unitUrls);
            softAdapter = new SoftReference<LiveGridImageAdapter>(imageAdapter);
            softImageAdapters.put(id, softAdapter);
            Log.i(logTag, "getImageAdapter,id = " + id + " null ,softAdapter = " + softAdapter + " ,mapsize = " + softImageAdapters.size());
        }
        return imageAdapter;
    }

    public ArrayList<String> getImageUrls(int position) {
        ArrayList<String> urls = new ArrayList<String>();
        List<LivingResponse.MainEntity.AttachmentsEntity> unitUrls = livingList.get(position).getAttachments();
        if (unitUrls != null) {
            for (int i = 0; i < unitUrls.size(); i++) {
                // Each attachment URL gets ".2" appended, e.g. "x" becomes "x.2"; an entry without
                // attachments yields an empty list.
                urls.add(i, unitUrls.get(i).getUrl() + ".2");
            }
        }
        return urls;
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface ItemClickListener {
        void   onItemClick3(int positoin);
    }

}
