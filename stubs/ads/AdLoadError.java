// Stand-in for the ad SDK's load error: an AdError reported when an ad cannot be loaded.
package ads;

public class AdLoadError extends AdError {
}
