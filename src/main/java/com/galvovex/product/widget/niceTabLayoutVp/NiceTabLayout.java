/*
 * Builds one TextView per adapter page in a horizontal strip inside the scroll view and follows
 * the ViewPager through its page-change callbacks. selectedPosition is the shared state:
 * onPageSelected updates it, updateTabColors marks the matching tab selected and recolours every
 * tab, and the strip's dispatchDraw paints the indicator under that tab. Tabs are built only in
 * setViewPager, so the pager needs its adapter first, and a later change to the pages needs
 * another setViewPager call. The scroll view also keeps the selected tab centred as the pages
 * change.
 */
package com.galvovex.product.widget.niceTabLayoutVp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling tab strip over a ViewPager: one tab per page title, an indicator under the selected
 * tab, colours from a TabColorizer.
 */
public class NiceTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface TabColorizer {
        int getTextColor(int position);

        int getIndicatorColor(int position);
    }

    public interface TabIconProvider {
        int getTabIcon(int position);
    }

    /**
     * The only child of the scroll view; its children are the tabs in page order, so a child index
     * equals a page index.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private boolean showIndicator = true;
    private TabColorizer tabColorizer;
    /**
     * Indexes tabStrip's children; populateTabs resets it to 0 when it lies past the last tab.
     */
    private int selectedPosition;

    public NiceTabLayout(Context context) {
        this(context, null);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // dispatchDraw is overridden so the indicator is painted after the tab views, on top of
        // them.
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(this, canvas);
            }
        };
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        tabStrip.setWillNotDraw(false);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so its page changes no longer move this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Read before populateTabs so the first colouring already marks the pager's current
            // page.
            selectedPosition = viewPager.getCurrentItem();
            populateTabs();
        }
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        tabStrip.invalidate();
    }

    public void setTabColorize(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Recolours the existing tabs at once; tabs built later are coloured when populateTabs
        // ends.
        updateTabColors();
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void populateTabs() {
        // Removing the old tabs first keeps repeated calls from duplicating them; with no adapter
        // the strip stays empty.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12 dp of side padding, which is 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            // Each listener captures its own final index; a tap only moves the pager, and the
            // pager's onPageSelected callback then updates the strip.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the index in range when the new adapter has fewer pages; for example, 5 with only
        // 3 pages becomes 0.
        if (selectedPosition >= adapter.getCount()) {
            selectedPosition = 0;
        }
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // The cast holds because populateTabs adds only TextViews to the strip.
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == selectedPosition);
            if (tabColorizer != null) {
                // Without a colorizer the tabs keep their default text colour, and only their
                // selected state changes.
                tab.setTextColor(tabColorizer.getTextColor(i));
            }
        }
        tabStrip.invalidate();
    }

    private void drawIndicator(LinearLayout strip, Canvas canvas) {
        // Draws nothing when the indicator is hidden or the selected tab does not exist yet, such
        // as while the strip is empty.
        if (!showIndicator || selectedPosition >= strip.getChildCount()) {
            return;
        }
        View tab = strip.getChildAt(selectedPosition);
        // A 2 dp bar along the strip's bottom edge, spanning the tab from its left to its right;
        // the fixed colour is used only when no colorizer is set.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition) : 0xFFD81E06);
        canvas.drawRect(tab.getLeft(), strip.getHeight() - height, tab.getRight(), strip.getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTabColors();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the viewport: a 100 px tab at left 500 in a 360 px view scrolls
            // to 500 - 130 = 370, and HorizontalScrollView clamps values out of range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
