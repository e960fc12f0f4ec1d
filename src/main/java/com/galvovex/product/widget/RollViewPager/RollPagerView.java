/*
 * A frame that holds one ViewPager and sizes itself from its width by a ratio; the pager fills the
 * frame and takes a LoopPagerAdapter.
 */
package com.galvovex.product.widget.RollViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The headline carousel: a ViewPager whose height follows its width by a ratio
 * (height = width / ratio).
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private double ratio = 1.78;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A ViewPager needs an id to save and restore its current page.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        // Ratios of zero or less are ignored, so onMeasure never divides by zero.
        if (ratio > 0) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // For example, width 1080 with ratio 1.78 gives height 606; with no width, the
            // parent's height spec is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
