/*
 * A base dashboard whose subclasses supply the grid's settings through abstract hooks, and
 * onCreate builds the grid from them once AndromoActivity.onCreate has set the content view. The
 * column count is worked out once, at creation, from the screen's width in dp and the current
 * orientation.
 */
package com.brivaria.mono.digital;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A dashboard: a grid of tiles in R.id.recycler, laid out by the hooks that each dashboard gives. */
public abstract class DashboardActivity extends AndromoActivity {

    protected abstract DashboardAdapter createAdapter();

    protected abstract int getBackgroundImageDrawableId();

    protected abstract boolean getBackgroundImageEnabled();

    protected abstract float getDecorationSize();

    /** 1 spaces the tiles by getDecorationSize() dp. */
    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract boolean isHiddenActivity();

    protected abstract boolean isRootDashboard();

    protected abstract boolean isShareActionEnabled();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view set in super.onCreate must already hold a RecyclerView with the id
        // recycler.
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, getSpanCount(getResources().getConfiguration())));
        if (getDecorationType() == 1) {
            recycler.addItemDecoration(new GridSpacingDecoration(this, getDecorationSize()));
        }
        recycler.setAdapter(createAdapter());
        if (getShowAdsOnDashboard()) {
            // The ad slot is looked up by id, and AdLoader.loadAd returns at once when no
            // contentAdLayout view exists.
            AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
        }
    }

    /**
     * As many columns of getLayoutMinSpanSize() dp as the screen is wide, kept between
     * getLayoutMinSpans() and the orientation's maximum.
     */
    int getSpanCount(Configuration configuration) {
        int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // The float quotient is truncated: a screen 411 dp wide with a minimum span size of 120 dp
        // gives 3.42, so 3 columns.
        int spans = (int) (configuration.screenWidthDp / getLayoutMinSpanSize());
        // The minimum wins over the maximum: with a minimum of 2, a maximum of 1 and 3 spans,
        // min(1, 3) = 1 and then max(2, 1) = 2.
        return Math.max(getLayoutMinSpans(), Math.min(maxSpans, spans));
    }
}
