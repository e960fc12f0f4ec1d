/*
 * Sizes an image view from its width alone: onMeasure takes the size of the width spec and sets
 * the height to width / aspectRatio, whatever the height spec says. The ratio starts from the
 * thumbnailAspectRatio string resource, is replaced by the view's styleable attribute when
 * present, and can be changed with setRatio.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.product.R;

/**
 * 图片自适应控件，可根据传入属性改变长宽比，并根据MeausureSpec自动调整大小
 */
public class SelfadaptionImageView extends ImageView {

    private float aspectRatio = 1.0f;

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String x = MeasureSpec.toString(widthMeasureSpec);
        String y = MeasureSpec.toString(heightMeasureSpec);

        //按照比例缩放
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a ratio of 1.78 and a width of 1080, this is 1080 / 1.78 = 606.7, truncated to 606;
        // a ratio of 0 gives infinity, which the cast turns into Integer.MAX_VALUE.
        int height = (int) (width / aspectRatio);

        int mode1 = MeasureSpec.getMode(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        x = MeasureSpec.toString(mode1);
        x = MeasureSpec.toString(height);
        setMeasuredDimension(width, height);
    }

    /**
     * 取到当前控件属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SelfAdaptImageview);

        String ratio = getResources().getString(R.string.thumbnailAspectRatio);
        try {
            // If the resource is not a number, the field's default of 1.0 is kept.
            aspectRatio = Float.valueOf(ratio);
        } catch (Exception e) {
            Log.i("SelfadaptionImageView","当前配置的默认宽高比不正确，无法转换为浮点数");
        }

        // 未设置属性时沿用配置的宽高比
        aspectRatio = typedArray.getFloat(0, aspectRatio);
    }

    public void setRatio(float ratio) {
        aspectRatio = ratio;
        // The new ratio is used from the next measure pass on.
        invalidate();
    }
}
