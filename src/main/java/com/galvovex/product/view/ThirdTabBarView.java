/*
 * A scrolling row of text tabs built from a column list. initTabs replaces any earlier tabs and
 * sets each one to highlight itself and report its 0-based position to the listener. It then
 * highlights the starting tab. The highlight is only a text color, and no selected index is
 * stored, so the child views are the view's only state.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.bean.Column;

import java.util.List;

/**
 * A scrolling row of third-level column tabs; the chosen one is highlighted and reported by its
 * position.
 */
public class ThirdTabBarView extends HorizontalScrollView {

    private final LinearLayout tabs;

    public ThirdTabBarView(Context context) {
        this(context, null);
    }

    public ThirdTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The tab row wraps its width so it can grow past the screen and scroll, and fills the
        // height.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void initTabs(Context context, List<Column> columns, int selected,
                         final BaseActivity.OnItemClickListener listener) {
        tabs.removeAllViews();
        // 12dp of side padding converted to pixels, which is 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < columns.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(columns.get(i).getColumnName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight changes before the listener runs, so the new tab is already
                    // marked when the listener acts.
                    select(position);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // An out-of-range selected value, such as -1, leaves every tab gray.
        select(selected);
    }

    public void removeAllTabs() {
        tabs.removeAllViews();
    }

    /**
     * Recolors every tab, so at most one shows the highlight color.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#D81E06") : Color.parseColor("#666666"));
        }
    }
}
