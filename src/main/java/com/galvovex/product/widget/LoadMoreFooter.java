/*
 * A horizontal row with a small spinner and a text beside it, placed under a list while more rows
 * load; callers set the text and the spinner's visibility.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" row under a list: a small spinner and a text.
 */
public class LoadMoreFooter extends LinearLayout {

    private final TextView textView;
    private final ProgressBar progress;

    public LoadMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 12dp converted to pixels, used as padding around the row and as the gap between spinner
        // and text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    public void setProgressVisibility(int visibility) {
        progress.setVisibility(visibility);
    }
}
