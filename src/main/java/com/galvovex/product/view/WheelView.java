/*
 * Shows a list of strings as a vertical wheel in which the row in the middle of the view is the
 * selection. setItems pads the list with offset blank rows at each end so the first and last real
 * items can reach the middle. It builds one fixed-height TextView per row, and the view's height
 * is held at 2×offset+1 rows. Scrolling turns the scroll position back into a row index, recolors
 * the rows and tells the listener; lifting the finger snaps to that row. setOffset must be called
 * before setItems, since the padding is built from it.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖直滚动的一列文字，停下时居中的一项为选中项。上下各留offset个空行，
 * 回调的下标包含这些空行（第一项为offset）。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;
    /**
     * Index into the padded rows; the default 1 equals the default offset, so the wheel starts on
     * the first real item.
     */
    private int selectedIndex = 1;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setText(item);
            views.addView(tv);
        }
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        refreshItemColors();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced: for example, offset 1 with 40dp rows shows exactly three rows,
        // whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    /** Selects the position-th real item (0-based). */
    public void setSeletion(final int position) {
        // Scrolling to position×itemHeight puts that item in the middle, because offset blank rows
        // sit above it.
        selectedIndex = position + offset;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
        refreshItemColors();
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Row at the middle: with offset 1 and itemHeight 80px, a scroll of 120px gives
        // round(1.5)+1 = 3, which is the third real item.
        int index = Math.round((float) t / itemHeight) + offset;
        // The listener is told once per row change, and the index it gets includes the padding.
        if (index != selectedIndex && index < items.size()) {
            selectedIndex = index;
            refreshItemColors();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Posted so the snap runs after the scroll view has handled the release.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
                }
            });
        }
        return handled;
    }

    private void refreshItemColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#0288ce") : Color.GRAY);
        }
    }
}
