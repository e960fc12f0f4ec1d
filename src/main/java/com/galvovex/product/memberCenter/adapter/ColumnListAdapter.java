/*
 * Reuses ColumnItemAdapter with the left-aligned row layout, passing false as the third
 * constructor argument, whose meaning the parent defines.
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
public class ColumnListAdapter extends ColumnItemAdapter {
    public ColumnListAdapter(Context context, List<Column> columns) {
        super(context, columns, false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.member_column_list_item_left;
    }
}
