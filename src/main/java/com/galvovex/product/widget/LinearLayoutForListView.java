/*
 * Lays out every row an adapter supplies inside a vertical LinearLayout, so a nested list shows in
 * full without scrolling of its own.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that lays out every row of an adapter, for lists inside a list row.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Rows are built once, with no view recycling and no data observer, so call setAdapter
        // again after the data changes; the adapter must not be null.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            // A null row is skipped rather than added.
            if (row != null) {
                addView(row);
            }
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}
