// Stand-in for the Google Mobile Ads service's LoadAdError (no ad service here, so none is ever made).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
