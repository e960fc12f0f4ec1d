/*
 * Sets the application's custom typeface once, when the button is built, so a later change in
 * ReaderApplication does not reach existing buttons.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.galvovex.product.ReaderApplication;

/**
 * A Button in the app's chosen typeface.
 */
public class TypefaceButton extends AppCompatButton {

    public TypefaceButton(Context context) {
        this(context, null);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor and before the application instance exists, which leaves
        // the theme's default typeface.
        if (!isInEditMode() && ReaderApplication.getInstance() != null) {
            setTypeface(ReaderApplication.getInstance().getCustomTypeface());
        }
    }
}
