/*
 * Drives AdManager.showAd eight times in a row and records on which calls a new interstitial was
 * loaded and on which an ad dialog was showing. Ads are blocked for the first three calls, which
 * checks that a due ad is loaded but not shown while blocked. The expected lists encode the
 * pacing: the first ad is due on call 3, and after that every time the counter set by the last
 * argument comes round.
 */
package com.music.top.foryoutuber.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void firstAdOnTheAdsThCallThenPacedByNextAdsAndHeldWhileBlocked() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> loaded = new ArrayList<>();
        List<Integer> shown = new ArrayList<>();
        for (int call = 1; call <= 8; call++) {
            // Blocked on calls 1 to 3 only, so the ad loaded on call 3 is not shown.
            YoutubeServiceMusic.isAdBlocked = call <= 3;
            InterstitialAd before = AdManager.interstitialAd;
            AdManager.showAd("app", "unit", context, 3, 2);
            // Runs whatever showAd posted to the main thread before the results are checked.
            shadowOf(Looper.getMainLooper()).idle();
            // A different interstitial object after the call means showAd started a new load.
            if (AdManager.interstitialAd != before) loaded.add(call);
            AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog that is still showing counts; it is dismissed so the next call starts
            // with none open.
            if (ad != null && ad.isShowing()) {
                shown.add(call);
                ad.dismiss();
            }
        }
        // The flag is static, so it is reset to keep later tests unblocked.
        YoutubeServiceMusic.isAdBlocked = false;
        // After the first ad the counter goes 0→1→2, then shows and restarts from 1.
        assertEquals(Arrays.asList(3, 6, 8), loaded);
        assertEquals(Arrays.asList(6, 8), shown);
    }
}
