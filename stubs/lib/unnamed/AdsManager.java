// Stand-in for the app's ad manager (its ad network, play-services-ads, is not served): ads are
// neither initialised, loaded nor shown.
package unnamed;

public class AdsManager {
    /** initialises the ad network */
    public static void b() {
    }

    /** preloads the ads shown to users who are not premium */
    public static void c() {
    }

    /** fetches the ads to show */
    public void fetchAds() {
    }
}
