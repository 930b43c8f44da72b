package com.brivaria.mono.digital;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Build;
import android.widget.Toast;

/** What the device reports about setting a photo as wallpaper. */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Whether the platform offers the "set as" chooser (Gingerbread and later). */
    static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Whether the device forbids setting the wallpaper directly, so that the fallback message stands in. */
    static boolean hasFallback() {
        // isSetWallpaperAllowed exists only from Android 7.0 (API 24), so the level is checked
        // first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager().isSetWallpaperAllowed();
    }

    static void showFallback(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }

    /** Whether the device has no wallpaper at all. */
    static boolean isDisabled() {
        // isWallpaperSupported exists only from API 23, hence the level check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager().isWallpaperSupported();
    }

    private static WallpaperManager manager() {
        // Uses the application, so AndromoApplication must have been created.
        return WallpaperManager.getInstance(AndromoApplication.getInstance());
    }
}
