/*
 * Shows a list of collected items, where each row is a HashMap of strings, and opens an article
 * detail screen when a row is tapped. The type string given to the constructor decides how getView
 * fills the title, the time and the answered flag. It also decides whether a tap does anything:
 * only types "8" and "9" respond. Each row view keeps a CollectViewHolder in its tag, so a
 * recycled view reuses the TextViews it already looked up. setItems swaps the list, and the caller
 * must then call notifyDataSetChanged for the list to redraw.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAdapter2 extends BaseAdapter {
    /**
     * Holds the rows, read by the keys title, publishtime, isAnswered and fileId. getCount and
     * getView index into this list directly, so it must not be null.
     */
    private List<HashMap<String, String>> items = null;
    /**
     * Read once in the constructor from the fontSytleMsg preferences, and 0 when nothing is
     * stored. A preference changed later does not reach an adapter that already exists.
     */
    public int fontStyle;
    private Activity activity;
    private Context appContext;
    private ReaderApplication application;
    private SharedPreferences preferences;
    private AlertDialog.Builder dialogBuilder;
    private String type;//类型参数，用作区分click事件，决定调用哪个方法。
    /**
     * Passed to the detail screen as the Column's style after conversion to a string, so 3 becomes
     * "3".
     */
    private final int columnStyle;
    private String logTag = "CollectAdapterV2";
    private boolean hasPending = false;

    public CollectAdapter2(Activity activity, List<HashMap<String, String>> items, String type, int columnStyle) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.items = items;
        this.type = type;
        this.columnStyle = columnStyle;
        preferences = activity.getSharedPreferences("fontSytleMsg", 0);
        fontStyle = preferences.getInt("fontSytle", 0);
        application = (ReaderApplication) this.activity.getApplication();
        dialogBuilder = new AlertDialog.Builder(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, boxed, not the row map, so a caller gets back the position it
        // passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ViewHolder
     * 复用view，提升页面相应；实现view的复用机制，减少了页面上view的重复创建，提升了页面响应
     */
    private class CollectViewHolder {
        /**
         * Each view is looked up on the first getter call and then cached. Once a lookup has found
         * the view, later calls reuse it instead of calling findViewById again.
         */
        private View itemView = null;
        private TextView titleView = null;
        private TextView timeView = null;
        private TextView flagView = null;

        public CollectViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(R.id.collect_adapter_item_title);
            }
            return titleView;
        }

        public TextView getTimeView() {
            if (timeView == null) {
                timeView = (TextView) itemView.findViewById(R.id.collect_adapter_time);
            }
            return timeView;
        }

        public TextView getFlagView() {
            if (flagView == null) {
                flagView = (TextView) itemView.findViewById(R.id.collect_adapter_flag);
            }
            return flagView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = items.size();
        final HashMap<String, String> map = items.get(position);
        Log.i(logTag, "收藏中位置为" + position + "的map===" + map);
        View view = null;
        CollectViewHolder holder = null;

        // A new row inflates the layout and stores a fresh holder in its tag. A recycled row takes
        // its holder back from that tag, so every convertView must have been created by this
        // method.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.adapter_item_collect, parent, false);
            holder = new CollectViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CollectViewHolder) view.getTag();
        }

        TextView titleView = holder.getTitleView();
        TextView timeView = holder.getTimeView();
        TextView flagView = holder.getFlagView();

        // Only types "5", "6", "8" and "9" fill the row. With any other type a recycled view keeps
        // the previous row's text.
        if (!StringUtils.isBlank(type) && type.equals("5")) {
            String shareTitle = MapUtils.getString(map, "title");
            // The publish time is formatted before the blank check, so the formatted text is what
            // must be non-blank.
            String timeValue = DateFormatUtil.formatPublishTime(MapUtils.getString(map, "publishtime"));
            // Title and time are written only when they are non-blank, so a blank value leaves the
            // text the view already held.
            if (titleView != null && !StringUtils.isBlank(shareTitle)) {
                titleView.setText(shareTitle);
            }
            if (timeView != null && !StringUtils.isBlank(timeValue)) {
                timeView.setText(timeValue);
            }
            // For this type the flag is INVISIBLE: it is hidden but still takes up its space in
            // the layout.
            flagView.setVisibility(View.INVISIBLE);
        } else if (!StringUtils.isBlank(type) && type.equals("6")) {
            String questionTitle = MapUtils.getString(map, "title");
            String timeValue = DateFormatUtil.formatPublishTime(MapUtils.getString(map, "publishtime"));
            String isAnswered = MapUtils.getString(map, "isAnswered");
            if (titleView != null && !StringUtils.isBlank(questionTitle)) {
                titleView.setText(questionTitle);
            }
            if (timeView != null && !StringUtils.isBlank(timeValue)) {
                timeView.setText(timeValue);
            }
            // The flag appears only when isAnswered equals the literal 已回答, with gray text on a
            // gray tag. Any other value, including a missing key, hides it but keeps its space.
            if (flagView != null && "已回答".equals(isAnswered)) {
                flagView.setText(isAnswered);
                flagView.setVisibility(View.VISIBLE);
                flagView.setTextColor(activity.getResources().getColor(R.color.gray));
                flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            } else {
                flagView.setVisibility(View.INVISIBLE);
            }
        } else if (!StringUtils.isBlank(type) && (type.equals("8") || type.equals("9"))) {
            String title = MapUtils.getString(map, "title");
            String timeValue = DateFormatUtil.formatPublishTime(MapUtils.getString(map, "publishtime"));
            String isAnswered = MapUtils.getString(map, "isAnswered");
            if (titleView != null && !StringUtils.isBlank(title)) {
                titleView.setText(title);
            }
            if (timeView != null && !StringUtils.isBlank(timeValue)) {
                timeView.setText(timeValue);
            }
            if (flagView != null && "已回答".equals(isAnswered)) {
                flagView.setText(isAnswered);
                flagView.setVisibility(View.VISIBLE);
                flagView.setTextColor(activity.getResources().getColor(R.color.gray));
                flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            } else {
                // Unlike type "6", these types use GONE, so an unanswered row gives up the flag's
                // space.
                flagView.setVisibility(View.GONE);
            }
        }
        Log.d(logTag, map.toString());
        // A new listener is attached on every bind and replaces the one a recycled view had, so
        // the captured map always belongs to the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String click_type = MapUtils.getString(map, "articleType");
                // Only types "8" and "9" open the detail screen; for any other type the tap does
                // nothing.
                if ("8".equals(type) || "9".equals(type)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Column column = new Column();
                    column.setColumnStyle(columnStyle + "");
                    bundle.putSerializable("column", column);
                    // totalCounter is the list size at the moment of the tap, not at bind time.
                    bundle.putInt("totalCounter", items.size());
                    // The same fileId is sent as both theNewsID and news_id. countPraise starts at
                    // 0 and both column names are empty strings.
                    bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
                    bundle.putInt("countPraise", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");
                    bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
                    intent.putExtras(bundle);
                    intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Replaces the list without notifying the view, so nothing redraws until notifyDataSetChanged
     * is called.
     */
    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }
}
