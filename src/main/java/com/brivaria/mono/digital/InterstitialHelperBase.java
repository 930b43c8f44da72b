/*
 * Base for interstitial ad helpers. Subclasses report readiness, availability and a
 * PendingActionMode through getState, and this class decides when a caller's action runs relative
 * to the ad. show runs the action at once for RUN_BEFORE_SHOW, RUN_AFTER_SHOW or no available ad,
 * and otherwise leaves it for handleAdStateChanged or handleAdLoadError. It also holds static
 * audio-playback state and stores a randomized ad event count in preferences.
 */
package com.brivaria.mono.digital;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase {
	static AudioItem currentAudio;
	static boolean waitingForPlayback;

	boolean adsEnabled = true;

	private Runnable pendingAction;
	static Context appContext;

	protected abstract boolean canShowFor(Activity activity);

	static AudioServiceReceiver audioReceiver;

	static int randomizeAdEventCount(Context context) {
		// nextInt(3) yields 0 to 2, so the stored delay is 2, 3 or 4 events.
		int eventDelay = 2 + new Random().nextInt(3);
		saveAdEventCount(context, eventDelay);
		return eventDelay;
	}

	static void saveAdEventCount(Context context, int count) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com.brivaria.mono.digital.interstitial", Context.MODE_PRIVATE).edit();
		editor.putInt("interstitialAdEventCount", count);
		// apply writes the preference asynchronously, so the count is not yet on disk when this
		// returns.
		editor.apply();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String status = intent.getStringExtra("");
					switch (AudioService.PlaybackState.valueOf(status)) {
						case Paused:
							// Records only the first pause seen while waitingForPlayback is set,
							// then clears the flag.
							if (waitingForPlayback) {
								// remember the paused audio item.
								currentAudio = intent.getParcelableExtra("");
								waitingForPlayback = false;
							}
						case Preparing:
						case Stopped:
						case Playing:
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public final boolean show(Runnable r) {
		// Replaces any earlier action that has not run yet.
		pendingAction = r;

		if (getState() == PendingActionMode.RUN_BEFORE_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}

		boolean available = isAvailable();
		// Runs the action now when no ad can show, so the caller's action still runs without an
		// ad.
		if (!available || getState() == PendingActionMode.RUN_AFTER_SHOW) {
			runPendingAction();
			AdLoader.onInterstitialFinished();
		}

		return available;
	}

	protected abstract int getState();

	protected abstract boolean isLoaded();

	protected abstract boolean isAvailable();

	protected void onAdClosed() {
	}

	protected final void handleAdStateChanged() {
		// Runs the action only for these two modes, but notifies AdLoader on every state change.
		if (getState() == PendingActionMode.RUN_ON_STATE_CHANGE || getState() == PendingActionMode.RUN_ON_ANY_EVENT) {
			// perform the action, if pending
			runPendingAction();
		}

		// inform the ad-loader too
		AdLoader.onInterstitialFinished();
	}

	protected final void handleAdLoadError() {
		// Load errors run the action only in RUN_ON_ANY_EVENT mode.
		if (getState() == PendingActionMode.RUN_ON_ANY_EVENT) {
			// perform the action, if pending
			runPendingAction();
		}

		// inform the ad-loader too
		AdLoader.onInterstitialFinished();
	}

	protected abstract boolean isReady();

	protected abstract void load();
}
