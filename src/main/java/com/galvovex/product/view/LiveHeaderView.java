/*
 * Builds a vertical header by asking LiveNoticeAdapter for each row's view once and stacking them,
 * so all rows exist at once and none are recycled. A null list gives an empty header.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.widget.LinearLayout;

import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.adapter.LiveNoticeAdapter;

import java.util.ArrayList;

/**
 * List-page header of a live column: the coming lives, one row each, drawn by LiveNoticeAdapter.
 */
public class LiveHeaderView extends LinearLayout {

    public LiveHeaderView(Activity activity, ArrayList<LiveNotivceModel> models) {
        super(activity);
        setOrientation(VERTICAL);
        if (models != null) {
            LiveNoticeAdapter adapter = new LiveNoticeAdapter(activity, models);
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes the adapter build a fresh view for every row.
                addView(adapter.getView(i, null, this));
            }
        }
    }
}
