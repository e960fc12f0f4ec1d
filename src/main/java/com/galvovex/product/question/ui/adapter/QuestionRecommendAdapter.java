/*
 * Binds each QuestionListBean's title into a simple_list_item_1 row, and a tap on the row opens
 * QuestionDetailActivity for that bean. The list is kept by reference, so the caller changes rows
 * by editing that list and calling notifyDataSetChanged.
 */
package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.QuestionDetailActivity;

import java.util.ArrayList;

/**
 * 问吧推荐模块：the titles of the recommended questions; a tap opens the question.
 */
public class QuestionRecommendAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Activity activity;
    private final ArrayList<QuestionListBean> items;

    public QuestionRecommendAdapter(Activity activity, ArrayList<QuestionListBean> items) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        // Recycled rows are reused; only new ones are inflated.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final QuestionListBean bean = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
        // The listener is set on every bind, not only on inflate. A recycled row must open the
        // bean it now shows, not the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.start(activity, bean);
            }
        });
        return convertView;
    }
}
