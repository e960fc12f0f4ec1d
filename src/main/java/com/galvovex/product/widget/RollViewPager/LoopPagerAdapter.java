/*
 * Turns a fixed set of item views into pages that seem endless: subclasses give the item count and
 * build each item's view, and each page maps back to an item by remainder.
 */
package com.galvovex.product.widget.RollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a RollPagerView that go round: with more than one item the pager can be swiped on
 * without end, page n showing item n % getItemCount().
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;
    protected final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    /** The view of one item. */
    public abstract View createItemView(ViewGroup container, int position);

    /** The number of items. */
    public abstract int getItemCount();

    @Override
    public int getCount() {
        int items = getItemCount();
        // With one item or none there is no looping, so a single item cannot be swiped; otherwise,
        // for example, 5 items give 5000 pages.
        return items <= 1 ? items : items * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int items = getItemCount();
        // With 3 items, page 1000 shows item 1 (1000 % 3).
        View view = createItemView(container, items > 0 ? position % items : position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are removed on destroy and rebuilt by instantiateItem; none are kept.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
