package com.brivaria.mono.digital;

/**
 * Holds the ad settings only; it is never instantiated.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /** Where a banner stands; its name is the ad unit asked for. */
    public enum AdPlacement {
        /**
         * Renaming this changes the ad unit that banners ask for.
         */
        CONTENT
    }
}
