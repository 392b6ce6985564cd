/*
 * An AppCompat autocomplete text view that changes only replaceText, which the base class calls
 * with a chosen suggestion; the empty override drops that call, so any reaction to a pick has to
 * come from elsewhere.
 */
package com.music.top.foryoutuber.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class CustomAutocompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutocompleteTextView(Context context) {
        super(context);
    }

    public CustomAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Picking a suggestion leaves the typed text unchanged.
    @Override
    protected void replaceText(CharSequence text) {
    }
}
