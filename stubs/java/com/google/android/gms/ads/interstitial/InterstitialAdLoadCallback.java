// Stand-in for the Google Mobile Ads service's InterstitialAdLoadCallback (no ad service here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** The ad failed to load. */
    public void a(LoadAdError loadAdError) {
    }

    /** The ad was loaded. */
    public void b(InterstitialAd ad) {
    }
}
