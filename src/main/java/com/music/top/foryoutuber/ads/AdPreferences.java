package com.music.top.foryoutuber.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the ad pacing state in the default shared preferences, so it survives restarts. All three
 * keys belong to AdManager's showAd sequence.
 */
public class AdPreferences {

    public static AdPreferences instance;

    public static AdPreferences getInstance() {
        if (instance == null) {
            instance = new AdPreferences();
        }
        return instance;
    }

    /**
     * Returns 0 until the first write, so the repeat cycle starts from zero.
     */
    public int getAdCounter(Context context) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);

        // trả về giá trị đếm số lần bật show
        return sp.getInt("KEY_VALUE_NUMBER_ADMOB", 0);
    }

    public void setAdCounter(Context context, int count) {

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit(); //thao tác lên thằng ấy
        editor.putInt("KEY_VALUE_NUMBER_ADMOB", count);
        // apply() writes to disk asynchronously. A read right after it in the same process still
        // sees the new value.
        editor.apply();//sử lí


    }

    public void setAdChecked(Context context, boolean isCheck) {

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit(); //thao tác lên thằng ấy
        editor.putBoolean("KEY_VALUE_NUMBER_ADMOB_CHECK", isCheck);
        editor.apply();//sử lí

    }


    /**
     * Returns 1 until the first write, so the first-show counter begins at one, not zero.
     */
    public int getFirstAdCounter(Context context) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);

        // trả về giá trị đếm số lần bật show
        return sp.getInt("KEY_VALUE_NUMBER_ADMOB_FIRST", 1);
    }

    public void setFirstAdCounter(Context context, int count) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit(); //thao tác lên thằng ấy
        editor.putInt("KEY_VALUE_NUMBER_ADMOB_FIRST", count);
        editor.apply();//sử lí

    }


    public boolean isAdChecked(Context context) {

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);

        // false until the first interstitial has been requested.
        return sp.getBoolean("KEY_VALUE_NUMBER_ADMOB_CHECK", false);
    }
}
