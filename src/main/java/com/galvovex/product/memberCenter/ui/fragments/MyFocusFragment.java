package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.ListPresenterFour;
import com.galvovex.product.newsdetail.bean.FocusData;

/**
 * 我的关注
 */
public class MyFocusFragment extends BaseListFragment {

    @Override
    protected BaseMemberPresenter createPresenter() {
        return new ListPresenterFour(context, this, application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseAdapter() {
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
                    convertView = View.inflate(context, R.layout.sys_msg_item, null);
                }
                FocusData focus = (FocusData) items.get(position);
                ((TextView) convertView.findViewById(R.id.sys_msg_title)).setText(focus.getName());
                ((TextView) convertView.findViewById(R.id.sys_msg_content)).setText(focus.getDescription());
                ((TextView) convertView.findViewById(R.id.sys_msg_time)).setText(focus.getDuty());
                return convertView;
            }
        };
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "暂时没有关注";
    }
}
