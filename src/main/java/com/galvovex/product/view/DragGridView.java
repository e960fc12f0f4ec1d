/*
 * Runs the grid of selected columns in the column panel. A tap reaches ItemClickListener only
 * while CustomColumnGridAdapter.editMode is off. A long press turns that shared static flag on,
 * redraws the adapter and arms a drag, unless the pressed cell is among the first fixedCount.
 * While a drag is armed, onTouchEvent consumes every move and reports each step to
 * OnChangeListener as a (from, to) pair; lifting the finger or a cancel disarms it.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.galvovex.product.home.ui.adapter.CustomColumnGridAdapter;
import com.galvovex.product.home.ui.adapter.UnselectedColumnAdapter;

/**
 * The grid of selected columns in the column-management panel. A tap selects a column; a long
 * press turns on edit mode (delete icons) and drags the pressed column, reporting each move
 * through OnChangeListener. The first fixedCount columns can neither be dragged nor be dropped on.
 */
public class DragGridView extends CustomGridView {

    public interface ItemClickListener {
        void onColumnSelected(int position);
    }

    public interface OnChangeListener {
        void onChange(int fromPos, int toPos);
    }

    /**
     * Set by CustomColumnGridAdapter while it binds rows that show a delete icon.
     */
    public static boolean showDeleteIcon = false;

    private ItemClickListener itemClickListener;
    private OnChangeListener onChangeListener;
    private CustomColumnGridAdapter aboveAdapter;
    private UnselectedColumnAdapter underAdapter;
    /**
     * Number of leading columns locked in place; 0 until setFixedCount is called, so every column
     * can move.
     */
    private int fixedCount;
    /**
     * Position of the dragged cell, or INVALID_POSITION while no drag is armed; it follows the
     * cell as it moves.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped while editing, so a tap in edit mode does not select a column.
                if (itemClickListener != null && !CustomColumnGridAdapter.editMode) {
                    itemClickListener.onColumnSelected(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is static on the adapter class, so it applies to every instance; this
                // view only ever sets it to true.
                CustomColumnGridAdapter.editMode = true;
                if (aboveAdapter != null) {
                    aboveAdapter.notifyDataSetChanged();
                }
                // A long press on a fixed cell still turns on edit mode but arms no drag: with
                // fixedCount 2, a press at position 1 leaves dragPosition invalid.
                dragPosition = position >= fixedCount ? position : INVALID_POSITION;
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
    }

    public void setDragGridViewItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setAdapters(CustomColumnGridAdapter aboveAdapter, UnselectedColumnAdapter underAdapter) {
        this.aboveAdapter = aboveAdapter;
        this.underAdapter = underAdapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int toPos = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Only a move over a different, movable cell counts. Dragging from 3 across 4
                    // to 5 reports (3,4) then (4,5), because dragPosition is updated after each
                    // report.
                    if (toPos != INVALID_POSITION && toPos >= fixedCount && toPos != dragPosition) {
                        if (onChangeListener != null) {
                            onChangeListener.onChange(dragPosition, toPos);
                        }
                        dragPosition = toPos;
                    }
                    // Moves are consumed while a drag is armed, so the grid does not scroll during
                    // a drag.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    return true;
                default:
                    break;
            }
        }
        // With no drag armed, events take the normal GridView path, which delivers the taps and
        // long presses above.
        return super.onTouchEvent(ev);
    }
}
