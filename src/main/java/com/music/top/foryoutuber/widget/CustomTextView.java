/*
 * A TextView that picks a Josefin Sans face from its XML android:textStyle. applyTextStyle reads
 * the attribute, resolveTypeface maps it to a font file, and the face comes from FontCache. Both
 * constructors need an AttributeSet, so the view is always built with XML attributes.
 */
package com.music.top.foryoutuber.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.music.top.foryoutuber.font.FontCache;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextStyle(context, attrs);
    }

    private Typeface resolveTypeface(Context context, int textStyle) {
        String typefaceName;
        // Italic picks the Light face and bold italic the SemiBold face.
        switch (textStyle) {
            // Example: textStyle="bold" gives the value 1 and the Bold file; normal or any
            // unmatched value falls through to Regular.
            case Typeface.BOLD:
                typefaceName = "JosefinSans-Bold.ttf";
                break;
            case Typeface.ITALIC:
                typefaceName = "JosefinSans-Light_0.ttf";
                break;
            case Typeface.BOLD_ITALIC:
                typefaceName = "JosefinSans-SemiBold.ttf";
                break;
            default:
                typefaceName = "JosefinSans-Regular.ttf";
                break;
        }

        return FontCache.getTypeface(context, typefaceName);
    }

    private void applyTextStyle(Context context, AttributeSet attrs) {
        // Reads the attribute only from the view's own tag, as an int that defaults to NORMAL; a
        // textStyle that comes from a style or theme is not seen here.
        Typeface typeface = resolveTypeface(context,
                attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                        "textStyle", Typeface.NORMAL));

        // The style argument is left out, so the chosen font file alone sets the look.
        setTypeface(typeface);
    }
}
