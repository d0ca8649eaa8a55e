// Stand-in for the ad SDK's full-screen ad callback: every event does nothing unless overridden.
package ads;

public abstract class AdEventCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShown() {
    }
}
