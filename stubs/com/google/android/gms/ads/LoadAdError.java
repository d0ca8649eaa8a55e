// Stand-in for the AdMob load error: an AdError reported when an ad cannot be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
