/*
 * Reuses every row of InteractionAdapter and changes only the height of the picture.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;

import java.util.List;

/**
 * The interaction list of style 5001: the same rows as InteractionAdapter with a big picture.
 */
public class SpecialInteractionAdapter extends InteractionAdapter {

    public SpecialInteractionAdapter(Context context, List<InteractionBean> items, Column column) {
        super(context, items, column);
    }

    /**
     * This is read on each bind and scaled by density, so 200 dp at density 2.0 gives 400 px,
     * against 240 px for the base 120.
     */
    @Override
    protected int pictureHeight() {
        return 200;
    }
}
