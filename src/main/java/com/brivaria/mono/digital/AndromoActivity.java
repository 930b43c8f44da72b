package com.brivaria.mono.digital;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Locale;

/**
 * The base of the app's screens: shows the app bar that the theme's app_bar_layout names above the
 * screen's layout, offers up-navigation and loads the screen's ads a short while after it is created.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * The screen's ads load one second after onCreate, once the content is set.
     */
    private static final long AD_LOAD_DELAY_MILLIS = 1000;

    protected Toolbar toolbar;
    protected boolean sharedElementsEnabled;

    /**
     * Main-looper handler, so onDelayedAdLoad runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    public static class ThemeHelper {

        /** Whether the context's activity has a theme of the named family ("material" for Material...). */
        public boolean isTheme(Context context, String theme) {
            int themeId = ActivityStyleResolver.getActivityTheme(context, context.getClass().getName());
            // A theme id of 0 returns false before any name lookup. The match is a prefix of the
            // lower-cased entry name: "Material_Light" becomes "material_light", which matches
            // "material".
            return themeId != 0 && context.getResources().getResourceEntryName(themeId).toLowerCase(Locale.US).startsWith(theme);
        }
    }

    public static class NavigationHelper {

        /** Whether the activity has the theme and is one of the screens that its parent dashboard lists. */
        public boolean canReachParent(Activity activity, String theme) {
            // The cast requires an AndromoActivity.
            return new ThemeHelper().isTheme(activity, theme) && isListedByParent((AndromoActivity) activity);
        }
    }

    static boolean isListedByParent(AndromoActivity activity) {
        // Compares fully qualified class names.
        return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /** The class names that the parent dashboard lists. */
    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    /** The style laid over a detail activity's theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called once, a short while after the screen is created. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared-element transitions need Lollipop (API 21) or later.
        sharedElementsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (isDetailActivity()) {
            // Applied before setContentView inflates anything; views inflated earlier would not
            // see the overrides.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();
        handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MILLIS);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!isToolbarEnabled()) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TypedValue appBarLayout = new TypedValue();
        getTheme().resolveAttribute(R.attr.app_bar_layout, appBarLayout, true);
        // Attached to root at once, so the app bar comes first in the column.
        getLayoutInflater().inflate(appBarLayout.resourceId, root);
        // Inflated against root for its layout params but not attached, so it can be added with
        // its own weight.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1: the content takes all the height left under the app bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);

        // The app bar layout must hold a Toolbar with id toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
    }

    protected void setToolbarTitle(int titleId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen shown again after the first since the last launch from the dashboard is an ad event.
        if (SessionState.resumed) {
            SessionState.count++;
        }
        SessionState.resumed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here only when the screen offers it. Otherwise the default handling runs.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // A screen that the dashboard lists goes back to the dashboard; any other to its caller.
            if (isListedByParent(this)) {
                startActivity(Dashboard_000.createIntent(this));
            }
            // Finishes in both cases, so this screen leaves the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending ad load, so it never runs for a destroyed screen.
        handler.removeCallbacks(delayedAdLoad);
        super.onDestroy();
    }
}
