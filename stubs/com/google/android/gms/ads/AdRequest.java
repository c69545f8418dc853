/*
 * Stand-in for the Google Mobile Ads request: the service is not rebuilt here, and a request built
 * with this stand-in never brings an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that a load reports: the service had no ad to fill the request. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
