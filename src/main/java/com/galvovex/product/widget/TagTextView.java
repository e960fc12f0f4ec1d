/*
 * Colours a label's text and its thin rounded outline together from one type code. Each setType
 * call builds a new GradientDrawable, and getType returns the last code given.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small label before a list item's info line. setType picks its colour: 101 advert, 104 live
 * mark, anything else (200) the common tag colour.
 */
public class TagTextView extends TextView {

    /**
     * Stays 0 until setType is first called; until then the view keeps its XML text colour and
     * background.
     */
    private int type;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(int type) {
        this.type = type;
        int color;
        switch (type) {
            case 101:
                color = Color.parseColor("#999999");
                break;
            case 104:
                color = Color.parseColor("#FF6600");
                break;
            default:
                color = Color.parseColor("#D81E06");
                break;
        }
        setTextColor(color);
        // Stroke width 1 and corner radius 4 are passed as pixels and are not scaled by screen
        // density.
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, color);
        border.setCornerRadius(4);
        setBackground(border);
    }

    public int getType() {
        return type;
    }
}
