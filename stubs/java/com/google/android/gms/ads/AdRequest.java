// Stand-in for the Google Mobile Ads service's AdRequest (no ad service here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Build. */
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
