package com.brivaria.mono.digital;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import adnetwork.InterstitialAd;

/**
 * The app's interstitial: shown on a launch once the session has had as many ad events as the
 * saved interstitialAdEventCount, with the launch run by the helper's PendingActionMode.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    private static InterstitialHelper instance;

    final InterstitialAd interstitialAd;
    private final int mode;
    private Activity activity;
    private boolean loading;

    InterstitialHelper(Context context, int mode) {
        appContext = context.getApplicationContext();
        this.mode = mode;
        interstitialAd = new InterstitialAd(appContext);
        // A loaded ad just waits for the next launch.
        interstitialAd.setListener(new InterstitialAd.Listener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
                handleAdLoadError();
            }

            @Override
            public void onAdClosed() {
                // The session's ad events are reset before the state-change handling runs.
                InterstitialHelper.this.onAdClosed();
                handleAdStateChanged();
            }
        });
        // Asks for the first ad as soon as the helper exists.
        load();
    }

    /** Creates the app's helper and listens for the audio player's broadcasts. */
    static void start(Context context) {
        // With RUN_ON_STATE_CHANGE, a launch that shows an ad runs when the ad is closed.
        instance = new InterstitialHelper(context, PendingActionMode.RUN_ON_STATE_CHANGE);
        audioReceiver = new AudioServiceReceiver();
        IntentFilter filter = new IntentFilter("");
        // From Android 13 the export flag can be given; not exported keeps other apps' broadcasts
        // out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(audioReceiver, filter);
        }
    }

    static InterstitialHelper getInstance() {
        return instance;
    }

    /** Runs the action around the interstitial, which is shown when one is available for the activity. */
    boolean showFor(Activity activity, Runnable action) {
        // Set first: isAvailable checks this activity.
        this.activity = activity;
        boolean available = show(action);
        if (available) {
            // Shown only after the base class has taken the action.
            interstitialAd.show();
        }
        return available;
    }

    @Override
    protected boolean canShowFor(Activity activity) {
        int eventCount = appContext.getSharedPreferences("com.brivaria.mono.digital.interstitial", Context.MODE_PRIVATE).getInt("interstitialAdEventCount", 0);
        // 0 means no count has been saved yet, so a new random count is drawn.
        if (eventCount == 0) {
            eventCount = randomizeAdEventCount(appContext);
        }
        // A finishing activity gets no ad even when enough events have passed.
        return !activity.isFinishing() && SessionState.count >= eventCount;
    }

    @Override
    protected int getState() {
        return mode;
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    protected boolean isAvailable() {
        return isReady() && activity != null && canShowFor(activity);
    }

    @Override
    protected void onAdClosed() {
        // The ad was seen, so counting starts again toward a newly drawn threshold.
        SessionState.count = 0;
        randomizeAdEventCount(appContext);
    }

    @Override
    protected boolean isReady() {
        return adsEnabled && isLoaded();
    }

    /** Asks the network for an ad unless one is loaded or being loaded. */
    @Override
    protected void load() {
        // No second request is made while one is out or an ad is waiting.
        if (loading || isLoaded()) {
            return;
        }
        loading = true;
        interstitialAd.load();
        loading = false;
    }
}
