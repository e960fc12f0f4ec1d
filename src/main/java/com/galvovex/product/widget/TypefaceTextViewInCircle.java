/*
 * Puts the text on a pill-shaped outline whose colour matches the text colour that the view has
 * when it is constructed.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * A TypefaceTextView on a rounded outline in its text colour (buttons and tags).
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {

    public TypefaceTextViewInCircle(Context context) {
        this(context, null);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable outline = new GradientDrawable();
        // A 100 px radius is meant to exceed half the view's height, which rounds the ends fully.
        outline.setCornerRadius(100f);
        // The stroke is one dp wide, so 2 px at density 2; the colour is read once, so a later
        // setTextColor leaves the border unchanged.
        outline.setStroke((int) context.getResources().getDisplayMetrics().density, getCurrentTextColor());
        setBackgroundDrawable(outline);
    }
}
