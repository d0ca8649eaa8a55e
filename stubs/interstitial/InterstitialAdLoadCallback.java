// Stand-in for the ad SDK's interstitial load callback.
package interstitial;

import ads.AdLoadError;

public abstract class InterstitialAdLoadCallback {
    public abstract void onAdFailedToLoad(AdLoadError adError);

    public abstract void onAdLoaded(LoadedInterstitialAd ad);
}
