/*
 * Stand-in for the Google Mobile Ads listener: only the callbacks that the activities override.
 * The ads service is not rebuilt here; this stand-in never serves an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
