// Stand-in for the Google Mobile Ads service's AdError (no ad service here, so none is ever made).
package com.google.android.gms.ads;

public class AdError {

    /** The message. */
    public String c() {
        return "no ad service";
    }
}
