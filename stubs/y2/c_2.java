// Stand-in for the ad SDK's banner ad listener: g is the load failure, k an opened ad.
package y2;

import ads.AdLoadError;

public abstract class c_2 {
    public void l() {
    }

    public void g(AdLoadError adLoadError) {
    }

    public void k() {
    }

    public void e() {
    }
}
