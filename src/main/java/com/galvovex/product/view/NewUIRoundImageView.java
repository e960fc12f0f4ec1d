/*
 * Adds nothing to CircleImageView; it is a separate class name with the same circular clipping.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round picture of the list and member screens (avatars): a CircleImageView.
 */
public class NewUIRoundImageView extends CircleImageView {

    public NewUIRoundImageView(Context context) {
        super(context);
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
