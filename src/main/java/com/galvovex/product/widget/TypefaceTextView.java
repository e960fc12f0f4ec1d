/*
 * Sets the typeface held by ReaderApplication once, from the constructor; subclasses such as the
 * circled variant inherit this.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.galvovex.product.ReaderApplication;

/**
 * A TextView in the app's chosen typeface.
 */
public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Guarded so layout previews and early construction, before the application exists, leave
        // the default typeface.
        if (!isInEditMode() && ReaderApplication.getInstance() != null) {
            setTypeface(ReaderApplication.getInstance().getCustomTypeface());
        }
    }
}
