/*
 * Gives the edit field the typeface held by ReaderApplication, read only once, when the view is
 * constructed.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.galvovex.product.ReaderApplication;

/**
 * A EditText in the app's chosen typeface.
 */
public class TypefaceEditText extends AppCompatEditText {

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode or with no application instance, the call is skipped and the theme's
        // typeface stays.
        if (!isInEditMode() && ReaderApplication.getInstance() != null) {
            setTypeface(ReaderApplication.getInstance().getCustomTypeface());
        }
    }
}
