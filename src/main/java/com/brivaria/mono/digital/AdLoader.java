package com.brivaria.mono.digital;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;

/** Puts the ad network's banners into the screens' ad slots and keeps an interstitial coming. */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout, AdConfig.AdPlacement.CONTENT);
    }

    /** Replaces what the slot holds with a banner of the placement's ad unit. */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
        // A screen with no ad slot passes null and gets no banner.
        if (layout == null) {
            return;
        }
        // Clears an earlier banner, so a second load does not stack two.
        layout.removeAllViews();
        layout.addView(new BannerView(activity, placement.name()));
    }

    /** An interstitial has been used up or has failed: asks for the next one. */
    public static void onInterstitialFinished() {
        InterstitialHelper helper = InterstitialHelper.getInstance();
        // Null until the application has started the helper.
        if (helper != null) {
            helper.load();
        }
    }
}
