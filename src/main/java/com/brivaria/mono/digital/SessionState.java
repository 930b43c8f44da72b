package com.brivaria.mono.digital;

/**
 * The ad events of this session that the interstitial's frequency rests on. The dashboard resets
 * both after each launch, so a visit from the dashboard starts counting afresh.
 */
final class SessionState {

    /** Whether a screen has been resumed since the last launch from the dashboard. */
    static boolean resumed;

    /** Screens shown again since then: each counts as one ad event. */
    static int count;

    /**
     * Never instantiated; it holds only static state shared by all screens.
     */
    private SessionState() {
    }
}
