// Stand-in for the ad SDK's interstitial ad: there is no ad network, so every load fails.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdError;
import ads.AdEventCallback;
import ads.AdLoadError;
import ads.AdRequest2;

public class LoadedInterstitialAd {
    private AdEventCallback callback;

    private LoadedInterstitialAd() {
    }

    /** Reports at once to the callback that no ad could be loaded. */
    public static void load(Context context, String adUnitId, AdRequest2 request,
            InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdFailedToLoad(new AdLoadError());
    }

    public void setAdEventCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdFailedToShow(new AdError());
        }
    }
}
