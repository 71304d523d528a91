package ads;

import android.app.Activity;

/**
 * Stand-in for the ad network behind ScreenSlideActivity.showAd, which no registry serves: it
 * loads and shows nothing, and only counts the ads asked for.
 */
public final class InterstitialAd {
    public static int requested;

    public static void show(Activity activity) {
        requested++;
    }
}
