/*
 * A round check mark drawn by hand: a thin ring in the border color and, when checked, a filled
 * inner disc in the checked color. Each setter stores its value and invalidates, so the next
 * onDraw repaints with it.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框：边框色、选中色与选中状态由调用方设置。
 */
public class CheckBoxSample extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both colors start as the same gray until a caller sets them.
     */
    private int borderColor = 0xFF999999;
    private int checkedColor = 0xFF999999;
    private boolean checked;

    public CheckBoxSample(Context context) {
        this(context, null);
    }

    public CheckBoxSample(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so it receives taps, but a tap never toggles checked; only setChecked does.
        setClickable(true);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20dp square, which is 40 px at density 2.0; resolveSize lets an exact spec
        // override this and caps it under an AT_MOST spec.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, so the circle fits a view that is not square.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(borderColor);
        // The ring sits 2 px inside the edge so the 2 px stroke is not cut off at the bounds.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 2, paint);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            // The inner disc has half the outer radius, for example 10 px inside a 40 px view.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 2, paint);
        }
    }
}
