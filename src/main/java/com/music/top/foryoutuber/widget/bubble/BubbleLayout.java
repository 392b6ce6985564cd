/*
 * Turns the raw touch events of a floating window into either a click or a drag. A press records
 * the window and finger positions. Moves past the touch slop shift the window by the finger's
 * offset and report each position to the layout coordinator. On lift, a touch that never dragged
 * fires the click listener; after a drag the window may snap to the nearer side edge and is then
 * handed to the coordinator's release. The dragged flag carries this state from press to lift.
 */
package com.music.top.foryoutuber.widget.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The floating bubble window. Dragging moves its window and tells the coordinator, which may drop
 * it into the trash; a touch that does not move is a click.
 */
public class BubbleLayout extends BubbleBaseLayout {

    private OnBubbleClickListener onBubbleClickListener;
    /**
     * When true, a finished drag snaps the bubble to the left or right screen edge.
     */
    private boolean shouldStickToWall = true;
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    /**
     * Set at the first move beyond the slop; on lift it decides whether the touch was a click or a
     * drag.
     */
    private boolean dragged;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        onBubbleClickListener = listener;
    }

    public void setShouldStickToWall(boolean shouldStickToWall) {
        this.shouldStickToWall = shouldStickToWall;
    }

    /**
     * Called once the bubble's window is gone; a drag in progress is dropped.
     */
    public void notifyBubbleRemoved() {
        dragged = false;
    }

    /**
     * Changes the window's own layout params and pushes them to the WindowManager, so the whole
     * window moves, not content inside it.
     */
    public void moveTo(int x, int y) {
        getViewParams().x = x;
        getViewParams().y = y;
        getWindowManager().updateViewLayout(this, getViewParams());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = getViewParams().x;
                initialY = getViewParams().y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured in raw screen coordinates from the press, and those do not
                // shift when the window moves under the finger.
                int dx = (int) (event.getRawX() - initialTouchX);
                int dy = (int) (event.getRawY() - initialTouchY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // With a slop of 8 px, a move of (5, 3) is ignored and (9, 0) starts the drag;
                // once dragging, every move is followed, however small.
                if (!dragged && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    break;
                }
                dragged = true;
                moveTo(initialX + dx, initialY + dy);
                if (getLayoutCoordinator() != null) {
                    getLayoutCoordinator().dragMove(this, getViewParams().x, getViewParams().y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    if (onBubbleClickListener != null) {
                        onBubbleClickListener.onBubbleClick(this);
                    }
                    break;
                }
                if (shouldStickToWall) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // Snaps by the bubble's center. On a 1080 px wide screen, a 100 px bubble at x
                    // 400 has its center at 450 < 540 and goes to x 0, while one at x 600 goes to
                    // x 980.
                    moveTo(getViewParams().x + getWidth() / 2 < width / 2 ? 0 : width - getWidth(), getViewParams().y);
                }
                if (getLayoutCoordinator() != null) {
                    // Called after the snap so the coordinator sees the final position.
                    getLayoutCoordinator().release(this);
                }
                break;
        }
        // Every event is reported as consumed, so the whole gesture stays with this view.
        return true;
    }

    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }
}
