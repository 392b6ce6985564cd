/*
 * Thin helpers over InputMethodManager: one hides the keyboard of an activity, the other shows it
 * for a given view.
 */
package com.music.top.foryoutuber.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        // Hiding needs a window token, which comes from the focused view; with no focused view the
        // call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not directly asked for by the user; the view should
        // already hold focus for the keyboard to attach to it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
