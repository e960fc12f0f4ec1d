/*
 * Reuses ColumnItemAdapter for member-center columns, changing only the row layout to the grid
 * item and using the parent's two-argument constructor.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;

import java.util.List;

/**
 * 栏目管理
 */
public class ColumnGridAdapter extends ColumnItemAdapter {
    public ColumnGridAdapter(Context context, List<Column> columns) {
        super(context, columns);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.member_column_list_item_grid;
    }
}
