/*
 * Stand-in for the ad service's AdRequest (stubs/): the ad service is not rebuilt here. It holds
 * no targeting options; Builder().build() gives a default request for AdView.loadAd.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
