/*
 * Reads the platform status bar height so that layouts can offset their content below it.
 */
package com.music.top.foryoutuber.player;

import android.content.Context;

/**
 * Screen measures the layouts need.
 */
public class DisplayUtils {

    /**
     * The system status bar height in pixels, or 0 when the system does not tell it.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the "android" package; an identifier of 0 means there
        // is no such resource.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
