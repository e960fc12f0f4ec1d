/*
 * Draws a pill-shaped on/off switch on its own canvas and keeps its state in a single boolean. A
 * tap goes through performClick, which flips the state, redraws and then reports the new value.
 * setOn only redraws, so setting the state from code never reaches the listener.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关并通知 SwitchStateListener；setOn 只改变显示状态，不通知。
 */
public class ShSwitchView extends View {

    public interface SwitchStateListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * Read by onDraw for the track colour and the thumb side; written only by setOn and
     * performClick.
     */
    private boolean on;
    private SwitchStateListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so onSwitchStateChange receives the new
        // value.
        on = !on;
        invalidate();
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp, which is 102 by 62 px at density 2; resolveSize lets an exact or
        // smaller parent spec win.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(on ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb is 2 px smaller than half the height and sits h/2 in from the left or right
        // edge. For a 102x62 view that is radius 29, centred at x 31 when off or 71 when on.
        float r = h / 2 - 2;
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
