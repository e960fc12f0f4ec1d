package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.question.bean.QuestionListBean;

import java.util.ArrayList;

/**
 * 问吧推荐模块：the titles of the recommended questions.
 */
public class QuestionRecommendAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<QuestionListBean> items;

    public QuestionRecommendAdapter(Activity activity, ArrayList<QuestionListBean> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
        return convertView;
    }
}
