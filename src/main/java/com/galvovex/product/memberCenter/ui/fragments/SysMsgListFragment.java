/*
 * Renders notices in a list. createPresenter supplies the loader and createAdapter builds an
 * adapter over the inherited items list. Each row gets its three lines from rowTexts, which
 * subclasses override to show other item types in the same row layout.
 */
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
                // A null items list counts as empty, so the list shows nothing before data
                // arrives.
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
                // Only fresh rows are inflated; recycled rows are reused as they are. Every row
                // has all three texts reset, so stale text never stays.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.sys_msg_item, null);
                }
                // Overrides of rowTexts must return at least three strings, used in order for the
                // title, content and time views.
                String[] texts = rowTexts(items.get(position));
                ((TextView) convertView.findViewById(R.id.sys_msg_title)).setText(texts[0]);
                ((TextView) convertView.findViewById(R.id.sys_msg_content)).setText(texts[1]);
                ((TextView) convertView.findViewById(R.id.sys_msg_time)).setText(texts[2]);
                return convertView;
            }
        };
    }

    /** A row's title, text and time line: here a notice's title, content and date. */
    protected String[] rowTexts(Object item) {
        Map msg = (Map) item;
        return new String[]{MapUtils.getString(msg, "title"), MapUtils.getString(msg, "content"), MapUtils.getString(msg, "created")};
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
