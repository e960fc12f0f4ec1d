/*
 * Draws progress as a line with the whole-number percentage written where the done part ends, then
 * a grey remainder after the text. max and progress are accepted only within range, so onDraw can
 * divide by max.
 */
package com.galvovex.product.view.updateversionprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of the done part.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barPaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.parseColor("#FF3D7F"));
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Values outside 0..max are dropped silently and the old progress stays.
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the text: at density 2 the text is 20px, so the height is 30px plus
        // padding.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage; for example, progress 50 of max 200 gives 25%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // The text's width is taken off the track so the label always fits after the done part.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float done = width * progress / max;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        barPaint.setColor(Color.parseColor("#FF3D7F"));
        canvas.drawLine(left, y, left + done, y, barPaint);
        // Offsetting by half of descent+ascent centers the glyphs vertically on the line.
        canvas.drawText(text, left + done, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        barPaint.setColor(Color.parseColor("#CCCCCC"));
        // The remainder starts after the label, so the label sits in a gap between the two lines.
        canvas.drawLine(left + done + textWidth, y, left + width + textWidth, y, barPaint);
    }
}
