/*
 * Stand-in for an outside ad network's interstitial: it has no ad to show unless a test gives it
 * ads with serveAds, and "showing" one only marks it as open until close() is called.
 */
package adnetwork;

import android.content.Context;

public class InterstitialAd {

    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdClosed();
    }

    private static int adsToServe;

    private Listener listener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    /** For tests only: the next count loads get an ad. */
    public static void serveAds(int count) {
        adsToServe = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        if (adsToServe > 0) {
            adsToServe--;
            loaded = true;
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void close() {
        if (showing) {
            showing = false;
            listener.onAdClosed();
        }
    }
}
