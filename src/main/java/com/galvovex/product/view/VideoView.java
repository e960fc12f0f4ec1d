/*
 * A VideoView that takes the size its parent offers instead of keeping the video's aspect ratio.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The splash/cover video: a VideoView that fills the size its layout params give it.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec's size for exact and at-most specs, and 0 when the spec is
        // unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
