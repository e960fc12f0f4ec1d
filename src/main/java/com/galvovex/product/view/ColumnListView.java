/*
 * Builds a list-page header: it inflates the layout given by getLayoutId, then adds one item per
 * column into its container, showing the column name. A tap on an item opens that column through
 * ColumnHelper. A subclass layout must hold a LinearLayout with id column_header_container, or the
 * lookup finds nothing.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.ColumnHelper;

import java.util.ArrayList;

/**
 * List-page header that lists a column's sub-columns as a scrolling row; a tap opens the column.
 */
public class ColumnListView extends LinearLayout {

    protected final Activity activity;

    public ColumnListView(Activity activity, ArrayList<Column> columns) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // getLayoutId is called from this constructor, so an override runs before the subclass's
        // own fields are set and must not depend on them.
        LayoutInflater.from(activity).inflate(getLayoutId(), this, true);
        LinearLayout container = (LinearLayout) findViewById(R.id.column_header_container);
        // A null list leaves the header with only its empty container.
        if (columns != null) {
            // The loop variable is final, so each click listener keeps its own column.
            for (final Column column : columns) {
                // The container is passed as parent only to build layout params; the item is
                // attached by addView below.
                View item = LayoutInflater.from(activity).inflate(R.layout.column_header_item, container, false);
                ((TextView) item.findViewById(R.id.column_header_name)).setText(column.getColumnName());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColumnHelper.openColumn(ColumnListView.this.activity, column, (ReaderApplication) ColumnListView.this.activity.getApplication());
                    }
                });
                container.addView(item);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.column_list_header;
    }
}
