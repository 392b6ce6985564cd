// Stand-in for unserved outside code (Google Mobile Ads): an ad request, built with its Builder.
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
