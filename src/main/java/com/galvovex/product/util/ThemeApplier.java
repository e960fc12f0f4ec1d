/*
 * Darkens a whole view for night mode by drawing it through a hardware layer whose paint scales
 * its colors; any other mode removes the layer, so the view draws normally again.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Applies the app's display mode to a view: in night mode (mode 1) the view is drawn darkened, in
 * day mode as it is.
 */
public class ThemeApplier {

    public static void applyTheme(Context context, View view, int themeMode) {
        if (view == null) {
            return;
        }
        if (themeMode == 1) {
            ColorMatrix matrix = new ColorMatrix();
            // Red, green and blue are multiplied by 0.6 and alpha is kept, so a white channel of
            // 255 becomes 153.
            matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
