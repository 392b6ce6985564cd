/*
 * Handles dragging a bubble against the trash target. dragMove shows the trash and, when the
 * bubble fits inside the trash area, starts the magnet animation, vibrates and snaps the bubble
 * onto the icon. release closes the bubble through the music service if it is still over the
 * trash, then hides the trash. Every Builder writes into one shared instance, so the last service,
 * window manager and trash layout set apply to all callers.
 */
package com.music.top.foryoutuber.widget.bubble;

import android.view.View;
import android.view.WindowManager;

import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

public final class BubbleCoordinator {

    /**
     * Created lazily by the first Builder; later Builders reuse it.
     */
    private static BubbleCoordinator instance;

    private YoutubeServiceMusic musicService;
    private BubbleTrashLayout trashLayout;
    private WindowManager windowManager;

    private BubbleCoordinator() {
    }

    private static BubbleCoordinator getInstance() {
        if (instance == null) {
            instance = new BubbleCoordinator();
        }

        return instance;
    }

    /**
     * Called when a drag ends; does nothing without a trash layout. Only a bubble that lies fully
     * inside the trash area is closed, as its close button does. The trash is hidden either way.
     */
    public void release(BubbleLayout layout) {
        if (trashLayout == null) {
            return;
        }
        if (isOverTrash(layout)) {
            musicService.closeBubble();
        }
        trashLayout.setVisibility(View.GONE);
    }

    public void dragMove(BubbleLayout layout, int x, int y) {
        if (trashLayout == null) {
            return;
        }
        trashLayout.setVisibility(View.VISIBLE);
        if (isOverTrash(layout)) {
            trashLayout.showMagnetism();
            trashLayout.vibrate();
            // Snapping on every move keeps the bubble centred on the icon while it stays over the
            // trash.
            snapToTrash(layout);
        } else {
            trashLayout.hideMagnetism();
        }
    }

    /**
     * Moves the bubble so its centre meets the icon's centre. Example: an icon at left 100, top
     * 200, 80 by 80, has its centre at (140, 240), so a 100 by 100 bubble goes to x 90, y 190.
     */
    private void snapToTrash(BubbleLayout bubbleLayout) {
        View trashIcon = getTrashView();
        int trashCenterX = trashIcon.getLeft() + trashIcon.getMeasuredWidth() / 2;
        int trashCenterY = trashIcon.getTop() + trashIcon.getMeasuredHeight() / 2;

        int bubbleLayoutX = trashCenterX - bubbleLayout.getMeasuredWidth() / 2;
        int bubbleLayoutY = trashCenterY - bubbleLayout.getMeasuredHeight() / 2;

        bubbleLayout.getViewParams().x = bubbleLayoutX;
        bubbleLayout.getViewParams().y = bubbleLayoutY;

        // Needs the window manager set through the Builder; the view moves only once the window
        // manager gets the new params.
        windowManager.updateViewLayout(bubbleLayout, bubbleLayout.getViewParams());
    }

    // The trash area is the icon enlarged by half its size on every side.
    private boolean isOverTrash(BubbleLayout bubbleLayout) {
        // A hidden trash never counts, so a release with the trash not shown closes nothing.
        if (trashLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        View trashIcon = getTrashView();

        int trashWidth = trashIcon.getMeasuredWidth();
        int trashHeight = trashIcon.getMeasuredHeight();

        // Example: an icon at left 100, top 200, 80 by 80, gives an area from x 60 to 220 and y
        // 160 to 320. A 100 by 100 bubble at (70, 170) ends at (170, 270), so it counts as over
        // the trash.
        int trashLeft = trashIcon.getLeft() - trashWidth / 2;
        int trashRight = trashIcon.getLeft() + trashWidth + trashWidth / 2;
        int trashTop = trashIcon.getTop() - trashHeight / 2;
        int trashBottom = trashIcon.getTop() + trashHeight + trashHeight / 2;

        int bubbleLayoutWidth = bubbleLayout.getMeasuredWidth();
        int bubbleLayoutHeight = bubbleLayout.getMeasuredHeight();

        // The icon's left and top inside the trash layout are compared directly with the bubble's
        // window position.
        int bubbleLayoutLeft = bubbleLayout.getViewParams().x;
        int bubbleLayoutRight = bubbleLayout.getViewParams().x + bubbleLayoutWidth;

        int bubbleLayoutTop = bubbleLayout.getViewParams().y;
        int bubbleLayoutBottom = bubbleLayout.getViewParams().y + bubbleLayoutHeight;

        if (bubbleLayoutLeft >= trashLeft &&
                bubbleLayoutRight <= trashRight &&
                bubbleLayoutTop >= trashTop &&
                bubbleLayoutBottom <= trashBottom) {
            return true;
        }

        return false;
    }

    private View getTrashView() {
        return trashLayout.getChildAt(0);
    }

    public static class Builder {

        private BubbleCoordinator coordinator;

        public Builder(YoutubeServiceMusic musicService) {
            coordinator = BubbleCoordinator.getInstance();
            coordinator.musicService = musicService;
        }

        public Builder setWindowManager(WindowManager windowManager) {
            coordinator.windowManager = windowManager;

            return this;
        }

        public Builder setTrashLayout(BubbleTrashLayout trashLayout) {
            coordinator.trashLayout = trashLayout;

            return this;
        }

        public BubbleCoordinator build() {
            return coordinator;
        }
    }
}
