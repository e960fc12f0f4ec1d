/*
 * Collapses a long text to a fixed number of lines and animates between that height and the full
 * text height when the text or the toggle button is clicked. setText marks the view for
 * measurement. The next onMeasure measures the text twice: once with no line limit to record
 * fullHeight, and once with collapsedMaxLines to record expandedHeight. The toggle is shown only
 * when the text has more lines than that limit. onClick then builds an ExpandAnimation that drives
 * both this layout's height and the text's maximum height, and touches are blocked until it ends.
 * Children with the ids expandable_text and expand_collapse must exist when inflation finishes.
 */
package com.galvovex.product.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * 可展开收缩的TextView，继承LinearLayout
 * <p/>
 * 依靠TextView固定高度展开收缩
 * <p/>
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String LOG_TAG = "ExpandableTextView";

    /**
     * The Text view.
     */
    protected TextView contentText;
    /**
     * The Toggle button.
     */
    protected ImageButton toggleButton;

    /**
     * Set by setText so that the next onMeasure redoes the two-pass text measurement; that pass
     * clears it again.
     */
    private boolean pendingMeasure;
    //折叠的时候最大行数
    private int collapsedMaxLines;

    /**
     * Passed to every ExpandAnimation as its duration; it defaults to 300 ms when the attribute is
     * absent.
     */
    private int animationDuration; //动画时间

    /**
     * Shown on the toggle while expanded is true, which is the state in which onMeasure limits the
     * text to collapsedMaxLines; collapseDrawable is shown in the other state.
     */
    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    //动画起始时文字的透明度
    private float collapsedAlpha;

    /**
     * True from a click until the animation ends; onInterceptTouchEvent returns it, so the
     * children get no touches in between.
     */
    private boolean isAnimating;
    private OnExpandStateChangeListener onExpandStateChangeListener;

    /**
     * The full text height.
     */
    private int fullHeight;
    /**
     * The height offset.
     */
    private int heightOffset; // 高度偏移
    /**
     * The measured height with the collapsed line count.
     */
    private int expandedHeight;
    /**
     * When non-null, each click stores the new flag in it under position.
     */
    private SparseBooleanArray expandStates;
    private int position;

    /**
     * Starts true, and true is the state in which the text is cut to collapsedMaxLines; the
     * listener receives the negation of this flag.
     */
    private boolean expanded = true;

    /**
     * Instantiates a new Expandable text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    /**
     * Instantiates a new Expandable text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Instantiates a new Expandable text view.
     *
     * @param context the context
     */
    public ExpandableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setOrientation(int orientation) {
        // A horizontal orientation is rejected with an exception; initAttributes sets VERTICAL
        // itself so the text and toggle stack.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException(
                    "ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // A click on the text while the toggle is hidden, meaning the text fits within
        // collapsedMaxLines, changes nothing.
        if (toggleButton.getVisibility() != View.VISIBLE) {
            return;
        }
        expanded = !expanded;
        toggleButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);

        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        isAnimating = true;
        Animation animation;
        if (expanded) {
            // Shrinks back to the height measured with the line limit.
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);

        } else {
            // Grows by the text's hidden part: with the layout at 300 px, the text at 240 px and
            // fullHeight at 600 px, the end height is 300 + 600 - 240 = 660.
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + fullHeight - contentText.getHeight());
        }


        animation.setFillAfter(true);
        animation.setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each run starts the text at collapsedAlpha, and applyTransformation fades it
                // back toward 1.
                setViewAlpha(contentText, collapsedAlpha);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isAnimating = false;
                if (onExpandStateChangeListener != null) {
                    // The listener is called only after the height change has finished, and it
                    // gets the inverse of the flag as isExpanded.
                    onExpandStateChangeListener.onExpandStateChanged(contentText, !expanded);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Cancels any animation still attached to this view, so the new one starts from the
        // current height.
        clearAnimation();
        startAnimation(animation);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //动画中，直接截获处理，即，在动画时不能点击
        //Interception the event while animating
        return isAnimating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //If this TextView hasn't been measured or it is GONE,do not care it.
        if (pendingMeasure && getVisibility() != GONE) {
            pendingMeasure = false;
            // Hidden first so that text within the limit leaves it hidden; it is shown below only
            // when the limit is exceeded.
            toggleButton.setVisibility(GONE);
            contentText.setMaxLines(Integer.MAX_VALUE);//第一次测量全文大小
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Short text keeps the unlimited measurement, and the toggle stays hidden.
            if (contentText.getLineCount() <= collapsedMaxLines) {
                return;
            }
            // Read from the unlimited layout, before any line limit is applied.
            fullHeight = getTextHeight(contentText);
            if (expanded) {
                contentText.setMaxLines(collapsedMaxLines);
            }
            toggleButton.setVisibility(VISIBLE);

            //第二次测量指定行数后的大小
            // Re-measure it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 限制行数时，保存偏移高度
            if (expanded) {
                // Posted because the real heights of this layout and of the text exist only after
                // layout. The gap between them is subtracted from every animated height so the
                // text fits inside the layout.
                contentText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Gets the margin between the TextView's bottom and the ViewGroup's bottom.
                        heightOffset = getHeight() - contentText.getHeight();
                    }
                });
                // Saves the measured height with the collapsed line count.
                expandedHeight = getMeasuredHeight();
            }
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets on expand state change listener.
     *
     * @param onExpandStateChangeListener the on expand state change listener
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener onExpandStateChangeListener) {
        this.onExpandStateChangeListener = onExpandStateChangeListener;
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(CharSequence text) {
        // Requests the two-pass measurement on the next onMeasure.
        pendingMeasure = true;
        contentText.setText(text);
        // Null or empty text hides the whole view.
        int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;

        setVisibility(visibility);
        // A toggle leaves the animated height in the layout params; the new text is measured
        // from wrap_content again.
        if (getLayoutParams() != null) {
            // Any leftover animated height is dropped, so the new text is measured at its natural
            // size.
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public CharSequence getText() {
        // Before inflation finishes contentText is null, so an empty string is returned.
        if (contentText == null) {
            return "";
        }
        return contentText.getText();
    }

    private void initAttributes(AttributeSet attrs) {
        // When the attributes are absent, the defaults are 8 collapsed lines, 300 ms, a starting
        // alpha of 0.7, and the down_btn and up_btn drawables.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        collapsedMaxLines = typedArray.getInt(4, 8);
        animationDuration = typedArray.getInt(1, 300);
        collapsedAlpha = typedArray.getFloat(0, 0.7f);

        expandDrawable = typedArray.getDrawable(3);
        collapseDrawable = typedArray.getDrawable(2);

        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), R.drawable.down_btn);
        }

        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), R.drawable.up_btn);
        }

        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        // The view stays hidden until setText supplies non-empty text.
        setVisibility(GONE);
    }

    private void initViews() {
        contentText = ((TextView) findViewById(R.id.expandable_text));
        // Clicks on the text and on the toggle both go to onClick.
        contentText.setOnClickListener(this);
        toggleButton = ((ImageButton) findViewById(R.id.expand_collapse));
        toggleButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        toggleButton.setOnClickListener(this);
    }

    private static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View v, float alpha) {
        if (hasHoneycomb()) {
            v.setAlpha(alpha);
        } else {
            // Before Honeycomb, a zero-duration AlphaAnimation with fillAfter holds the view at
            // the given alpha.
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context context, int id) {
        final Resources resources = context.getResources();
        if (isLollipop()) {
            // From Lollipop on, the drawable is resolved against the context's theme.
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    private static int getTextHeight(TextView textView) {
        int result;
        // getLineTop(lineCount) is the bottom of the last line, and adding the top and bottom
        // compound paddings gives the full height of the text view. The text must already have a
        // layout, so this runs only after a measure.
        result = textView.getLayout().getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
        return result;
    }

    /**
     * <p/>
     * A animation that controls the TextView's Height.
     *
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        /**
         * Instantiates a new Expand animation.
         *
         * @param targetView  the target view
         * @param startHeight the start height
         * @param endHeight   the end height
         */
        public ExpandAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates the layout height linearly: going from 300 to 660, an interpolatedTime
            // of 0.5 gives 480.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The text's maximum height trails the layout height by heightOffset, for example 480
            // - 60 = 420, so lines below it are cut during the run.
            contentText.setMaxHeight(newHeight - heightOffset);
            // Fades from collapsedAlpha to 1; with 0.7 the value at 0.5 is 0.85. This step is
            // skipped when collapsedAlpha is exactly 1.
            if (Float.compare(collapsedAlpha, 1.0f) != 0) {
                setViewAlpha(contentText, collapsedAlpha + interpolatedTime * (1.0f - collapsedAlpha));
            }
            // Setting the layout params height and requesting layout resizes this view on every
            // frame.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that the view's bounds change during the run.
            return true;
        }

    }

    /**
     * The interface for outside callback.
     */
    public interface OnExpandStateChangeListener {
        /**
         * Call this when the expand state changes.
         *
         * @param textView   the text view
         * @param isExpanded the is Expand
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
