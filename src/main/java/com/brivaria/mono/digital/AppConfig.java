package com.brivaria.mono.digital;

import android.content.Context;

import java.util.Arrays;

final class AppConfig {

    private AppConfig() {
    }

    /** The activity's content id: its place among the dashboard's screens, -1 when it is not one of them. */
    static int getContentId(Context context) {
        // Matches the fully qualified class name against the entries of activity_000_classes.
        return Arrays.asList(context.getResources().getStringArray(R.array.activity_000_classes)).indexOf(context.getClass().getName());
    }
}
