// Stand-in for the Google Mobile Ads service's InterstitialAd: there is no ad server, so a load
// hands back an ad at once, and showing it reports it dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    /** Load an ad for the unit. */
    public static void a(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new InterstitialAd()));
    }

    /** Set the full-screen content callback. */
    public void b(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Show. */
    public void c(Activity activity) {
        if (callback != null) callback.a();
    }
}
