// Stand-in for the Google Mobile Ads service's FullScreenContentCallback (no ad service here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(AdError adError) {
    }
}
