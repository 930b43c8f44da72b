package com.brivaria.mono.digital;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens, each launch going through the interstitial helper. */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** Starts the activity of the given class name; a name that names no class starts nothing. */
    static void launch(Activity activity, String className) {
        try {
            start(activity, new Intent(activity, Class.forName(className)));
        } catch (ClassNotFoundException e) {
            // No such screen in this build
        }
    }

    /**
     * Needs InterstitialHelper.start to have run, which AndromoApplication.onCreate does. When the
     * intent starts, relative to the ad, depends on the helper's PendingActionMode.
     */
    static void start(final Activity activity, final Intent intent) {
        InterstitialHelper.getInstance().showFor(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
