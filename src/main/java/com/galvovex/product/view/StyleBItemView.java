/*
 * Only sets a vertical orientation and adds no children of its own.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header row of a style-212 column's list; the column's top articles are shown in the list itself.
 */
public class StyleBItemView extends LinearLayout {

    public StyleBItemView(Context context, AttributeSet attrs, int parentColumnId, String parentColumnName, String columnParam) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
