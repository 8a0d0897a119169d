/*
 * Intercepts touches in dispatchTouchEvent before the grid sees them, keeping the pressed position
 * and a dragging flag between events. Until a drag starts, every event still goes on to the grid
 * unchanged.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A grid whose items can be put in another order: press an item for the long-press time, move
 * and let go over another item. The adapter, a {@link DragAdapter}, says which items may move and
 * moves them; the drag listener hears of each move.
 */
public class DragSortGridView extends GridView {
    private boolean dragEnable;
    private OnDragListener onDragListener;
    /**
     * The position under the finger at the down event, or INVALID_POSITION; only this item can be
     * dragged.
     */
    private int from = INVALID_POSITION;
    private boolean dragging;

    public interface OnDragListener {
        void onDrag();
    }

    /** An adapter whose items can be moved. */
    public interface DragAdapter {
        boolean isDraggable(int position);

        void move(int from, int to);
    }

    public DragSortGridView(Context context) {
        super(context);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without drag enabled or a DragAdapter, the grid behaves as a plain GridView.
        if (!dragEnable || !(getAdapter() instanceof DragAdapter)) {
            return super.dispatchTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                from = position;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && from != INVALID_POSITION && adapter.isDraggable(from)
                        && ev.getEventTime() - ev.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    dragging = true;
                    // A cancel is sent so the grid drops its own press and scroll handling. From
                    // then until the finger lifts, the grid receives no further events.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // The dragged item stays in place and is only dimmed to half opacity; release
                    // restores it.
                    markDragged(0.5f);
                }
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    markDragged(1f);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && position != INVALID_POSITION
                            && position != from && adapter.isDraggable(position)) {
                        adapter.move(from, position);
                        if (onDragListener != null) {
                            onDragListener.onDrag();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void markDragged(float alpha) {
        // Children are indexed from the first visible item, so an item scrolled off screen has no
        // child and is left as it is.
        View item = getChildAt(from - getFirstVisiblePosition());
        if (item != null) {
            item.setAlpha(alpha);
        }
    }
}
