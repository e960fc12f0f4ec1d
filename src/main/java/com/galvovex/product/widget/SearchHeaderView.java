/*
 * Inflates search_header_view straight into this LinearLayout as its own children, so the view has
 * no fields, state or behaviour beyond that layout.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galvovex.product.R;

/**
 * The search box shown above the news list of the search column; the list page opens the search
 * screen when it is tapped.
 */
public class SearchHeaderView extends LinearLayout {

    public SearchHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this, true);
    }
}
