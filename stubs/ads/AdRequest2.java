// Stand-in for the ad SDK's ad request: carries nothing, as there is no ad network here.
package ads;

public class AdRequest2 {
    private AdRequest2() {
    }

    public static class AdRequestBuilder {
        public AdRequest2 build() {
            return new AdRequest2();
        }
    }
}
