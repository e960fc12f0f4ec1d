/*
 * Lists the questions the user has posted, held as AskGovBean items. BaseListFragment supplies the
 * shared items list and uses the ListPresenterTwo, empty-state icon and empty-state text given
 * here. The inner adapter reads that list, shows each row's review state or answered state as a
 * coloured tag, and opens a news detail screen with the bean and the inherited column when a row
 * is tapped.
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
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.ListPresenterTwo;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.List;

public class MyAskGovFragment extends BaseListFragment {
    @Override
    protected BaseMemberPresenter createPresenter() {
        // The presenter is built with this fragment as its view, so results return to the base
        // list logic.
        return new ListPresenterTwo(context,this,application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the base class's items reference, so notified changes to that list
        // show up in the rows.
        return new AskGovAdapter(context,items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "您还未发布提问哦";
    }


    public class AskGovAdapter extends BaseAdapter {

        protected Context context;
        protected List<AskGovBean> items;


        public AskGovAdapter(Context context, List<AskGovBean> items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            // A null list counts as zero rows.
            return items==null?0:items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            AskGovViewHolder viewHolder;
             final AskGovBean bean;
            // Inflates only when no view is being reused and keeps the holder in the tag for
            // reused rows.
            if (view == null) {
                viewHolder = new AskGovViewHolder();
                view = LayoutInflater.from(MyAskGovFragment.this.context).inflate(R.layout.adapter_my_ask_gov_item, parent, false);
                viewHolder.titleView=(TextView) view
                        .findViewById(R.id.ask_adapter_item_title);
                viewHolder.timeView=(TextView) view
                        .findViewById(R.id.ask_adapter_time);
                viewHolder.flagView=(TextView) view
                        .findViewById(R.id.ask_adapter_flag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AskGovViewHolder) view.getTag();
            }
            bean = items.get(position);
            viewHolder.titleView.setText(bean.getTitle());
            viewHolder.timeView.setText(bean.getPublishtime());
            String status = bean.getStatus();
            // Each of the three review states gets its own colours and display label, rewritten
            // rather than shown raw. Any other status leaves the tag text and colours of the
            // reused row.
            if(!TextUtils.isEmpty(status)){
                switch (status){
                    case "审批通过":
                        viewHolder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.theme_color));
                        viewHolder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        viewHolder.flagView.setText("审核通过");
                        break;
                    case "审批不通过":
                        viewHolder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.red));
                        viewHolder.flagView.setBackgroundResource(R.drawable.item_tag_bg_qa_not_pass);
                        viewHolder.flagView.setText("审核未通过");
                        break;
                    case "待审批":
                        viewHolder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.theme_color));
                        viewHolder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        viewHolder.flagView.setText("审核中");
                        break;
                }
            }
            String isAnswered = bean.getIsAnswered();
            // Checked after the review state, so an answered question always shows the grey
            // answered tag whatever its review state.
            if("已回答".equals(isAnswered)){
                viewHolder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.text_color_999));
                viewHolder.flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
                viewHolder.flagView.setText(isAnswered);
            }
            // The listener captures this row's bean; the intent also carries the column field
            // inherited from the base fragment and a fixed article type.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    //添加额外数据
                    bundle.putSerializable("askGovBean",bean);
                    bundle.putSerializable("column", column);
                    bundle.putString("articleType", "101");
                    intent.putExtras(bundle);
                    // Resolved and started with the adapter's own context, whereas rows are
                    // inflated with the fragment's context.
                    intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                    context.startActivity(intent);
                }
            });
            return view;
        }
        private class AskGovViewHolder {
            TextView titleView,timeView,flagView;
        }
    }
}
