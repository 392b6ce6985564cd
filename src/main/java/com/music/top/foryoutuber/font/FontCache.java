/*
 * Loads typefaces from the assets' fonts folder and keeps each one in a static map keyed by its
 * file name, so later requests for that name reuse the same Typeface.
 */
package com.music.top.foryoutuber.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeface(Context context, String font) {
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
            typefaces.put(font, typeface);
        }
        return typeface;
    }
}
