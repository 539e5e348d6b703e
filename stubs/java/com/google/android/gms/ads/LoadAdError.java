// Stand-in for the Google Mobile Ads service's LoadAdError (no ad service here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
