package com.music.top.foryoutuber.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

public class AdManager {

    public static InterstitialAd interstitialAd;

    /**
     * Builds a new interstitial on every call and replaces the shared static field. It is shown as
     * soon as it loads unless the service flag blocks it.
     */
    private static void loadInterstitial(Context context, String app_id, String interstitial_id) {
        MobileAds.initialize(context, app_id);

        interstitialAd = new InterstitialAd(context);
        // The listener shows its own ad, which a later call may already have replaced in the field.
        final InterstitialAd ad = interstitialAd;
        interstitialAd.setAdUnitId(interstitial_id);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // isAdShowing is true only between open and close, so the service can tell when an
                // interstitial covers the screen.
                YoutubeServiceMusic.isAdShowing = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                // Checked at load time, not request time, so a block set while loading still
                // prevents the show.
                if (!YoutubeServiceMusic.isAdBlocked) {
                    ad.show();
                }
            }


            @Override
            public void onAdOpened() {
                YoutubeServiceMusic.isAdShowing = true;
            }


        });

    }

    /**
     * Two phases. First, the stored counter starts at 1 and rises by one per call until it
     * equals ads, which gives the first show. After that, the counter cycles up to nextAds.
     * Example: ads=3 shows on the third call.
     */
    public static void showAd(String app_id, String interstitial_id, Context context, int ads, int nextAds) {


        int adIndex = AdPreferences.getInstance().getFirstAdCounter(context);
        boolean isAdCheck = AdPreferences.getInstance().isAdChecked(context);

        // The checked flag is set right after the first load, so this branch runs at most once per
        // install.
        if (adIndex == ads && !isAdCheck) {

            loadInterstitial(context, app_id, interstitial_id);
            AdPreferences.getInstance().setAdChecked(context, true);
        } else {

            if (!isAdCheck) {
                AdPreferences.getInstance().setFirstAdCounter(context, adIndex + 1);
            } else {

                // The counter starts at 0. At nextAds it triggers a show and resets to 1. Example:
                // nextAds=2 gives counter values 0→1→2, then a show.
                int count = AdPreferences.getInstance().getAdCounter(context);
                if (count == nextAds) {
                    loadInterstitial(context, app_id, interstitial_id);
                    AdPreferences.getInstance().setAdCounter(context, 1);
                } else {
                    // A counter already past nextAds, for example after nextAds is lowered,
                    // restarts from 0 instead of never matching.
                    if (count > nextAds) {
                        AdPreferences.getInstance().setAdCounter(context, 0);
                    } else {
                        AdPreferences.getInstance().setAdCounter(context, count + 1);
                    }
                }


            }
        }
    }


}
