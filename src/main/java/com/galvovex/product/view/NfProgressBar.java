/*
 * A plain ProgressBar subclass with the three standard constructors, so it can be inflated from
 * XML with or without a style. Its look comes only from those attributes.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress bar of the list pages.
 */
public class NfProgressBar extends ProgressBar {

    public NfProgressBar(Context context) {
        super(context);
    }

    public NfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NfProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
