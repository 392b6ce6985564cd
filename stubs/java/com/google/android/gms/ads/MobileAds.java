// Stand-in for unserved outside code (Google Mobile Ads): the ad service's start-up call. The
// stand-in needs no start-up, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Start-up of the stand-in ad service.
 */
public class MobileAds {

    /**
     * Both arguments are ignored here; the real call starts the ad SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
