package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.MyCommentPageLoader;

import java.util.Map;

/**
 * 系统消息（通知）
 */
public class SysMsgListFragment extends BaseListFragment {

    @Override
    protected BaseMemberPresenter createPresenter() {
        return new MyCommentPageLoader(context, this, application);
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
                Map msg = (Map) items.get(position);
                ((TextView) convertView.findViewById(R.id.sys_msg_title)).setText(MapUtils.getString(msg, "title"));
                ((TextView) convertView.findViewById(R.id.sys_msg_content)).setText(MapUtils.getString(msg, "content"));
                ((TextView) convertView.findViewById(R.id.sys_msg_time)).setText(MapUtils.getString(msg, "created"));
                return convertView;
            }
        };
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时没有通知";
    }
}
