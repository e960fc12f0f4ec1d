/*
 * Builds one equal-width label per TextSizeItem, each drawn at its own size, and highlights the
 * chosen one in red. The selection is kept as a 0-based index in scale, but the listener receives
 * index + 1. setScale can also be called directly to restore a saved choice.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 字号选择条：每个选项一格，点选后以从 1 起的位置回调。
 */
public class TextSizeView extends LinearLayout {

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    private OnPositionClickListener positionClickListener;
    /**
     * 0-based index of the highlighted item; it survives setItems.
     */
    private int scale;

    public TextSizeView(Context context) {
        this(context, null);
    }

    public TextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<TextSizeItem> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i, so each listener keeps its own index.
            final int index = i;
            TextView itemView = new TextView(getContext());
            itemView.setText(items.get(i).name);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.get(i).textSize);
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the third item highlights index 2 and reports 3.
                    setScale(index);
                    if (positionClickListener != null) {
                        positionClickListener.onPositionClick(index + 1);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the items.
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reapplies the previous selection to the new labels; an index past the new count
        // highlights none.
        setScale(scale);
    }

    /** 选中第 scale 项（从 0 起） */
    public void setScale(int scale) {
        this.scale = scale;
        // Every child is recolored, so the earlier highlight turns gray; called before setItems,
        // this only stores the value.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == scale ? Color.RED : Color.DKGRAY);
        }
    }

    public void setPositionClick(OnPositionClickListener listener) {
        positionClickListener = listener;
    }
}
