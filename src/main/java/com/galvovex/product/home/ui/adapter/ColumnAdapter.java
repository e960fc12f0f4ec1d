/*
 * Shows one column's articles by handing the row maps, the column's name and id, and the column
 * itself to NewsListAdapter, which does all the row work.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News list of a style-220 column: the plain news list of the column's own articles (their praise
 * counts are kept up to date by the list page).
 */
public class ColumnAdapter extends NewsListAdapter {

    /**
     * The column must not be null, because its name and id are read here.
     */
    public ColumnAdapter(Activity activity, ArrayList<HashMap<String, String>> items, Column column) {
        super(activity, items, 0, column.getColumnName(), column.getColumnId(), column);
    }
}
