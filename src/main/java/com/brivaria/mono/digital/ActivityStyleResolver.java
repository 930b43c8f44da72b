package com.brivaria.mono.digital;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

/** Reads an activity's theme from the manifest and the resources that a theme names. */
final class ActivityStyleResolver {

    private ActivityStyleResolver() {
    }

    /** The theme that the manifest gives the activity, else the application's; 0 for no such activity. */
    static int getActivityTheme(Context context, String className) {
        try {
            // getThemeResource falls back to the application's theme when the activity sets none.
            // A class not declared in the manifest gives 0.
            return context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The resource that the theme's attribute names, 0 when it names none. */
    static int getAttributeResourceId(int theme, int attr) {
        // Reads through the application, so AndromoApplication must have been created.
        TypedArray values = AndromoApplication.getInstance().obtainStyledAttributes(theme, new int[]{attr});
        try {
            return values.getResourceId(0, 0);
        } finally {
            // The TypedArray is recycled even when the read throws.
            values.recycle();
        }
    }
}
