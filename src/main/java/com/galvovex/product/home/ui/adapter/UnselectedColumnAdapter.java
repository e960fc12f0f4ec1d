/*
 * Shows the names of the unselected columns in a grid and can hide a placeholder at the front.
 * offset() decides whether the first entry is skipped, and getCount and getItem both shift by it
 * so that grid positions map onto the list.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/**
 * Grid adapter for the columns not yet selected in the column-management panel. A leading
 * placeholder column (id -1) is not shown; the panel's tap handler skips it the same way.
 */
public class UnselectedColumnAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, not null, but setColumns may still store null, which getCount treats as zero
     * items.
     */
    private ArrayList<Column> columns = new ArrayList<>();

    public UnselectedColumnAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference without notifying, so the caller has to call notifyDataSetChanged.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    private int offset() {
        // Skips the first entry only when its id is -1 and more entries follow: [-1, A, B] gives 1
        // and shows A and B, while a list holding only [-1] gives 0 and shows it.
        return columns != null && columns.size() > 1 && columns.get(0).getColumnId() == -1 ? 1 : 0;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size() - offset();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position + offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_gridview_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.custom_item_text);
        textView.setText(((Column) getItem(position)).getColumnName());
        // Hidden on every bind, so the grid never shows the image of the shared item layout, even
        // on recycled cells.
        convertView.findViewById(R.id.custom_item_image).setVisibility(View.GONE);
        return convertView;
    }
}
