/*
 * Fills one list row per InteractionBean from a reusable layout, writing four text fields and
 * sizing and loading the optional picture. The picture height comes from pictureHeight(), which
 * subclasses override, and is turned from dp into pixels on every bind.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;

import java.util.List;

/**
 * Reader posts of an interaction column: title, text, author and time, and the picture if any.
 */
public class InteractionAdapter extends BaseAdapter {
    protected Context context;
    /**
     * May be null, and getCount then reports no rows; setItems replaces it as a whole.
     */
    protected List<InteractionBean> items;
    protected Column column;

    public InteractionAdapter(Context context, List<InteractionBean> items, Column column) {
        this.context = context;
        this.items = items;
        this.column = column;
    }

    /**
     * Only swaps the reference, so the list keeps showing its old rows until the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(List<InteractionBean> items) {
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
        // The id is the row position, so it does not stay with a post when the list changes.
        return position;
    }

    /**
     * Height of the picture in dp; the special layout shows it bigger.
     */
    protected int pictureHeight() {
        return 120;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip this; a new row is inflated against the parent without attaching,
            // so the root keeps its XML layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.interaction_list_item, parent, false);
        }
        InteractionBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.interaction_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.interaction_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.interaction_user)).setText(bean.getUserName());
        ((TextView) convertView.findViewById(R.id.interaction_time)).setText(bean.getPublishtime());
        ImageView picture = (ImageView) convertView.findViewById(R.id.interaction_pic);
        if (StringUtils.isBlank(bean.getPicUrl())) {
            // Both branches set visibility, because a recycled row may still be hidden or shown
            // from the post it held before.
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            // The pixel height is dp times screen density, truncated, so 120 dp at density 2.75
            // gives 330 px.
            picture.getLayoutParams().height = (int) (pictureHeight() * context.getResources().getDisplayMetrics().density);
            Glide.with(context).load(bean.getPicUrl()).centerCrop().into(picture);
        }
        return convertView;
    }
}
