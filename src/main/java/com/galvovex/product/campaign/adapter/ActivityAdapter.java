/*
 * Feeds a ListView with campaigns. getView fills a recycled row from the ActivityBean at that
 * position and attaches a click listener that calls openActivityDetail with the adapter's column.
 * openActivityDetail is static, so other screens can open the same detail page with the same
 * extras.
 */
package com.galvovex.product.campaign.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;

import java.util.List;

/**
 * 活动列表：图片、标题、起止时间和状态，点一行打开活动详情。
 */
public class ActivityAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null, which getCount reports as an empty list.
     */
    private List<ActivityBean> activities;
    private final Column column;

    public ActivityAdapter(Context context, List<ActivityBean> activities, Column column) {
        this.context = context;
        this.activities = activities;
        this.column = column;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged before the ListView redraws.
     */
    public void setData(List<ActivityBean> activities) {
        this.activities = activities;
    }

    /** Opens the campaign's detail page (the sign-up bar when its entryType is 1). */
    public static void openActivityDetail(Context context, ActivityBean bean, Column column) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("theNewsID", bean.getFileId());
        // A null column sends an empty node name instead of leaving the extra out.
        bundle.putString("fullNodeName", column == null ? "" : column.getColumnName());
        bundle.putInt("thecommentCount", bean.getCountDiscuss());
        bundle.putInt("entryType", bean.getEntryType());
        // The whole bean travels as a Serializable extra under data, which is why ActivityBean
        // implements Serializable.
        bundle.putSerializable("data", bean);
        intent.putExtras(bundle);
        intent.setClass(context, NewsActivityDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every field and the click listener below are set
        // again and nothing from the previous campaign shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activitylist_item, parent, false);
        }
        final ActivityBean bean = activities.get(position);
        ((TextView) convertView.findViewById(R.id.news_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.activity_start_end_time)).setText(bean.getStartTime() + " - " + bean.getEndTime());
        ((TextView) convertView.findViewById(R.id.activity_status)).setText(bean.getActivityStatus());
        Glide.with(context).load(bean.getAttachments()).placeholder(R.drawable.list_image_default_big)
                .into((ImageView) convertView.findViewById(R.id.imageView_top));
        // The listener is replaced on each bind; bean is final, so the listener opens the campaign
        // at this position and not the one the row showed first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityDetail(context, bean, column);
            }
        });
        return convertView;
    }
}
