/*
 * Lists the user's activities in the member center. BaseListFragment supplies the shared items
 * list and uses the ListPresenterOne, empty-state icon and empty-state text given here. The inner
 * adapter reads that same list, styles each row's status tag from its status string, and opens
 * NewsActivityDetailActivity with the row's ActivityBean when tapped.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.ListPresenterOne;

import java.util.List;

public class MyActivityFragment extends BaseListFragment {
    @Override
    protected BaseMemberPresenter createPresenter() {
        // The presenter is built with this fragment as its view, so its results come back to the
        // base list logic.
        return new ListPresenterOne(context,this,application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter stores the base class's items reference itself rather than a copy, so rows
        // follow changes made to that list once it is notified.
        return new MyActivityAdapter(context,items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_activity;
    }

    @Override
    public String getEmptyText() {
        return "暂时无活动内容";
    }


    public class MyActivityAdapter extends BaseAdapter {

        protected Context context;
        protected List<ActivityBean> items;


        public MyActivityAdapter(Context context, List<ActivityBean> items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            // A null list is reported as zero rows.
            return items==null?0:items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            // Row ids are just positions, so they shift when items are added or removed.
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            ActivityViewHolder viewHolder;
             final ActivityBean activity;
            // A row view is inflated only when none is being reused; its holder rides in the
            // view's tag so reused rows skip the findViewById lookups.
            if (view == null) {
                viewHolder = new ActivityViewHolder();
                view = LayoutInflater.from(MyActivityFragment.this.context).inflate(R.layout.adapter_my_activity_item, parent, false);
                viewHolder.titleView=(TextView) view
                        .findViewById(R.id.collect_adapter_item_title);
                viewHolder.timeView=(TextView) view
                        .findViewById(R.id.collect_adapter_time);
                viewHolder.flagView=(TextView) view
                        .findViewById(R.id.collect_adapter_flag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ActivityViewHolder) view.getTag();
            }
            activity = items.get(position);
            viewHolder.titleView.setText(activity.getTitle());
            viewHolder.timeView.setText(activity.getEndTime());
            // The status string is shown unchanged and then decides the tag's colours.
            viewHolder.flagView.setText(activity.getActivityStatus());
            // Three known statuses set colours: the first uses the theme colour and tag
            // background, the other two a muted colour and grey background. Any other status
            // leaves the colours the reused row already had.
            if(!TextUtils.isEmpty(activity.getActivityStatus())){
                switch (activity.getActivityStatus()){
                    case "活动进行中":
                        viewHolder.flagView.setTextColor(MyActivityFragment.this.context.getResources().getColor(R.color.theme_color));
                        viewHolder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        break;
                    case "活动已结束":
                        viewHolder.flagView.setTextColor(MyActivityFragment.this.context.getResources().getColor(R.color.newslist_abstract));
                        viewHolder.flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                    case "活动未开始":
                        viewHolder.flagView.setTextColor(MyActivityFragment.this.context.getResources().getColor(R.color.newslist_abstract));
                        viewHolder.flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                }
            }
            // A new listener is set on each bind and captures this row's bean, so a reused view
            // opens its current item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    //添加额外数据
                    bundle.putString("columnId", "0");
                    bundle.putBoolean("isScore", false);
                    bundle.putBoolean("isMyFocus", false);
                    bundle.putBoolean("isSearchResult", false);
                    // totalCounter is the list's size at the moment of the click.
                    bundle.putInt("totalCounter", items.size());
                    bundle.putInt("theNewsID", activity.getFileId());
                    bundle.putInt("thisParentColumnId", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");
                    bundle.putInt("thecommentCount", activity.getCountDiscuss());
                    // The same bean is passed under both "thisMap" and "data".
                    bundle.putSerializable("thisMap", activity);
                    bundle.putSerializable("data", activity);
                    bundle.putInt("entryType", activity.getEntryType());
                    intent.putExtras(bundle);
                    intent.setClass(MyActivityFragment.this.context, NewsActivityDetailActivity.class);
                  // Started through the fragment's activity field, while the intent's class is
                  // resolved against the fragment's context.
                  MyActivityFragment.this.activity.startActivity(intent);
                }
            });
            return view;
        }
        private class ActivityViewHolder {
            TextView titleView,timeView,flagView;
        }
    }
}
