// Stand-in for the Google Mobile Ads service's AdError (no ad service here).
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The message. */
    public String c() {
        return message;
    }
}
