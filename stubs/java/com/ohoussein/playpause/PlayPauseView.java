// Stand-in for unserved outside code (com.ohoussein.playpause): a play/pause button that shows the
// framework's play or pause image.
package com.ohoussein.playpause;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A play/pause button; shows the play shape at first.
 */
public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        change(true);
    }

    /**
     * True shows the play shape, false the pause shape.
     */
    public void change(boolean play) {
        // Swaps a framework icon at once, whereas the library view animates between its drawn
        // shapes.
        setImageResource(play ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
    }
}
