/*
 * A FrameLayout that carries the window state a floating bubble view needs: the WindowManager it
 * is added through, its WindowManager.LayoutParams, and the BubbleCoordinator that handles its
 * drags. The fields are only stored here, so whoever adds the view to a window must set them
 * first. The trash layout extends this class.
 */
package com.music.top.foryoutuber.widget.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleBaseLayout extends FrameLayout {

    private WindowManager windowManager;
    /**
     * BubbleCoordinator reads and writes x and y here as the view's position in the window.
     */
    private WindowManager.LayoutParams viewParams;
    private BubbleCoordinator layoutCoordinator;

    public BubbleBaseLayout(Context context) {
        super(context);
    }

    public BubbleBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    BubbleCoordinator getLayoutCoordinator() {
        return layoutCoordinator;
    }

    public WindowManager.LayoutParams getViewParams() {
        return viewParams;
    }

    WindowManager getWindowManager() {
        return windowManager;
    }

    public void setLayoutCoordinator(BubbleCoordinator layoutCoordinator) {
        this.layoutCoordinator = layoutCoordinator;
    }

    public void setViewParams(WindowManager.LayoutParams viewParams) {
        this.viewParams = viewParams;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

}
