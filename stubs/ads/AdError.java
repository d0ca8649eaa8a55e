// Stand-in for the ad SDK's ad error, handed to callbacks that read nothing from it.
package ads;

public class AdError {
}
