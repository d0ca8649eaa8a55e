// Stand-in for the AdMob ad error, handed to callbacks that read nothing from it.
package com.google.android.gms.ads;

public class AdError {
}
