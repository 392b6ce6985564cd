/*
 * The trash target shown while a bubble is dragged. It plays animators on its first child, the
 * icon. Show and hide animators run when its visibility changes while attached, and magnet
 * animators run when BubbleCoordinator reports the bubble entering or leaving the trash. Flags
 * stop each animation and the vibration from repeating on every drag move.
 */
package com.music.top.foryoutuber.widget.bubble;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.music.top.foryoutuber.R;

public class BubbleTrashLayout extends BubbleBaseLayout {

    private boolean magnetized = false;
    private boolean attached = false;
    private boolean vibrated = false;

    public BubbleTrashLayout(Context context) {
        super(context);
    }

    public BubbleTrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTrashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void playAnimator(int animatorResId) {
        // Skipped in the layout editor preview, where animators are not run.
        if (!this.isInEditMode()) {
            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                    animatorResId);

            animatorSet.setTarget(this.getChildAt(0));
            animatorSet.start();
        }
    }

    void showMagnetism() {
        if (magnetized) {
            return;
        }

        magnetized = true;
        playAnimator(R.animator.bubble_trash_shown_magnetism_animator);
    }


    void vibrate() {

        // Vibrates for 70 ms once, then not again until hideMagnetism clears the flag, so staying
        // over the trash does not buzz on each move.
        if (!vibrated) {
            Vibrator vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(70);
            vibrated = true;
        }


    }

    void hideMagnetism() {
        if (magnetized) {
            magnetized = false;
            playAnimator(R.animator.bubble_trash_hide_magnetism_animator);
        }

        // Cleared even when not magnetized, so the next entry into the trash vibrates.
        vibrated = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Animates only on a real change while attached; before attachment the visibility is just
        // set.
        if (attached && visibility != this.getVisibility()) {
            int animatorResId = visibility == View.VISIBLE ?
                    R.animator.bubble_trash_shown_animator : R.animator.bubble_trash_hide_animator;

            playAnimator(animatorResId);
        }

        super.setVisibility(visibility);
    }
}
