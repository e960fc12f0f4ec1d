/*
 * The same header as ColumnListView, built from a different layout. Only getLayoutId differs, and
 * the parent constructor reads it before adding the items.
 */
package com.galvovex.product.view;

import android.app.Activity;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/**
 * List-page header for one or two sub-columns: the same items as ColumnListView, side by side
 * with equal widths.
 */
public class ColumnGridView extends ColumnListView {

    public ColumnGridView(Activity activity, ArrayList<Column> columns) {
        super(activity, columns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_grid_header;
    }
}
