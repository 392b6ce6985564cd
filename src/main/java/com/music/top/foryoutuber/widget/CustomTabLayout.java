/*
 * A TabLayout that draws each tab's label in the bold Josefin Sans face. Every constructor loads
 * the face from FontCache, and each addTab(Tab) call then finds the new tab's view and sets that
 * face on its text.
 */
package com.music.top.foryoutuber.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.top.foryoutuber.font.FontCache;

public class CustomTabLayout extends TabLayout {

    private Typeface typeface;

    public CustomTabLayout(Context context) {
        super(context);
        applyTypeface(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        typeface = FontCache.getTypeface(context, "JosefinSans-Bold.ttf");
    }

    @Override
    public void addTab(final Tab tab) {
        super.addTab(tab);

        // The first child is taken to be the strip that holds one view per tab; after
        // super.addTab, tab.getPosition() is the new tab's index in that strip.
        final ViewGroup layoutTab = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition());
        int count = layoutTab.getChildCount();

        for (int i = 0; i < count; i++) {
            final View view = layoutTab.getChildAt(i);
            // Only direct TextView children of the tab view are changed.
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }

}
