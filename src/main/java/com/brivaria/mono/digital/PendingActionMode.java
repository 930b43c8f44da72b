package com.brivaria.mono.digital;

/** When InterstitialHelperBase runs the action that waits on an interstitial. */
public final class PendingActionMode {

    /** Before the ad is shown. */
    public static final int RUN_BEFORE_SHOW = 0;
    /** Right after the ad is shown. */
    public static final int RUN_AFTER_SHOW = 1;
    /** When the ad's state changes: it is closed. */
    public static final int RUN_ON_STATE_CHANGE = 2;
    /** When the ad is closed or fails to load. */
    public static final int RUN_ON_ANY_EVENT = 3;

    /**
     * Constants only: InterstitialHelper takes one in its constructor and returns it from
     * getState.
     */
    private PendingActionMode() {
    }
}
