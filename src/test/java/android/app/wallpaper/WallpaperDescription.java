package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names in its method
 * signatures: the SDK 35 android-all jar lacks it, and WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
