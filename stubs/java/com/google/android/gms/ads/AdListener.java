// Stand-in for unserved outside code (Google Mobile Ads): the events of an ad, empty by default.
package com.google.android.gms.ads;

/**
 * Events of an ad; override the ones needed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
