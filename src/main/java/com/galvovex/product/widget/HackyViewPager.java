/*
 * A ViewPager that survives the IllegalArgumentException that multi-finger gestures can raise
 * during interception.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图集用 ViewPager：缩放手势中多指事件可能使 ViewPager 抛出 IllegalArgumentException，此处吞掉。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // On that exception it reports no interception, so the gesture goes to the child view,
            // such as a zoomable image, instead of crashing.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
