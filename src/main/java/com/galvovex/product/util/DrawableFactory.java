package com.galvovex.product.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

/**
 * 工厂类，旨在产生特殊可定制化的Drawable以应对不同的样式要求。该类中所有的createXxxDrawable() 方法都进行对应安卓版本的判断
 */

public class DrawableFactory {

    /**
     * 带圆角、描边、虚线与实填充的drawbale构造方法的完全体
     * @param fillColors 实色填充的颜色
     * @param strokeColors 描边的颜色
     * @param strokeWidth 线宽
     * @param dashWidth 虚线分段的每段宽度。值<=0时无虚线
     * @param dashGap 虚线分段的每段间隔。值<=0时无虚线
     * @param cornerRadius 圆角半径
     * @return 新建的GradientDrawable对象
     */
    public static Drawable createRoundedDrawable(ColorStateList fillColors, ColorStateList strokeColors, int strokeWidth, float dashWidth, float dashGap, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        // GradientDrawable accepts ColorStateList fill and stroke only from Lollipop on; older
        // versions fall back to each list's default colour, so state-dependent colours are lost
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setColor(fillColors);
            // Per the parameter docs, a dash width or gap of 0 or less draws a solid stroke.
            drawable.setStroke(strokeWidth, strokeColors, dashWidth, dashGap);
        } else {
            drawable.setColor(fillColors.getDefaultColor());
            drawable.setStroke(strokeWidth, strokeColors.getDefaultColor(), dashWidth, dashGap);
        }
        return drawable;
    }

    /**
     * 带圆角、描边、虚线与实填充的drawbale构造方法，具体参数请参考{@link #createRoundedDrawable(ColorStateList, ColorStateList, int, float, float, float)}
     * @param fillColor 实色填充的颜色
     * @param strokeColor 描边的颜色
     * @param strokeWidth 线宽。值<=0时不需要线
     */
    public static Drawable createRoundedDrawableFromColors(int fillColor, int strokeColor, int strokeWidth, float dashWidth, float dashGap, float cornerRadius) {
        // Both lists hold a single colour, so the drawable looks the same in every state; the
        // variable names do not reflect separate states.
        ColorStateList enabledActivatedColors = ColorStateList.valueOf(fillColor);
        ColorStateList disabledActivatedColors = ColorStateList.valueOf(strokeColor);
        return createRoundedDrawable(enabledActivatedColors, disabledActivatedColors, strokeWidth, dashWidth, dashGap, cornerRadius);
    }
}
