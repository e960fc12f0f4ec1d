/*
 * Backs a ListView of ask-gov questions with the platform's two-line item layout: the title on
 * top, publish time and status below. A click on a row opens that question in NewsDetailActivity,
 * passing the bean, the column and an article type in the extras. setData only swaps the list
 * reference; the caller must call notifyDataSetChanged for the list to redraw.
 */
package com.galvovex.product.askgov.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;

/**
 * 问政列表：one row per question, its title and its publish time and state.
 */
public class AskGovAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<AskGovBean> items;
    private final Column column;
    private final Activity activity;

    public AskGovAdapter(Activity activity, ArrayList<AskGovBean> items, Column column) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.column = column;
        this.activity = activity;
    }

    public void setData(ArrayList<AskGovBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not tied to particular questions across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the recycled row and inflates only when there is none.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AskGovBean bean = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getPublishtime() + "  " + bean.getStatus());
        // The listener is replaced on every bind because a recycled row may now show a different
        // question.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(bean);
            }
        });
        return convertView;
    }

    /** Opens the post and its answer in the article detail (ask-gov form, articleType 101). */
    private void openDetail(AskGovBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Travels in the bundle as a Serializable, which AskGovBean implements.
        bundle.putSerializable("askGovBean", bean);
        bundle.putSerializable("column", column);
        bundle.putString("articleType", "101");
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }
}
