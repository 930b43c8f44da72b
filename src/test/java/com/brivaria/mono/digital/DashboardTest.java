/*
 * Checks the dashboard activity Dashboard_000 and the navigation around it. It covers the action
 * bar title and the tiles in its RecyclerView, which are bound through ItemBinding. A tile click
 * should start the screen for its position and reset SessionState. Gallery154654 should go Up back
 * to the dashboard. Each test builds its activity afresh with Robolectric and reads started
 * intents from the activity's shadow.
 */
package com.brivaria.mono.digital;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivaria.mono.digital.databinding.ItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void tileOpensTheScreenNamedAtItsPositionAndNothingPastTheEnd() {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        assertEquals("Mono Digital", dashboard.getSupportActionBar().getTitle());
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        ItemViewHolder tile = (ItemViewHolder) recycler.findViewHolderForAdapterPosition(0);
        assertEquals("Gallery", ((ItemBinding) tile.binding).itemTitle.getText().toString());

        // Both values are preset so the click can be seen resetting them: count goes back to 0 and
        // resumed to false.
        SessionState.count = 3;
        SessionState.resumed = true;
        tile.itemView.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery154654.class.getName(), started.getComponent().getClassName());
        // The click also gives the tile's title a transition name made of item_title_ and the
        // position.
        assertEquals("item_title_0", ((ItemBinding) tile.binding).itemTitle.getTransitionName());
        assertEquals(0, SessionState.count);
        assertFalse(SessionState.resumed);

        // Position 1 lies past the end of the screens the dashboard names, so no activity may
        // start.
        dashboard.onItemClick(tile.itemView, 1, 1, tile.binding);
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // After notifyDataSetChanged and before the next layout, RecyclerView reports no adapter
        // position for the holder, so a click on it must start nothing.
        recycler.getAdapter().notifyDataSetChanged();
        tile.itemView.performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void galleryShowsItsTitleAndGoesUpToTheDashboard() {
        Gallery154654 gallery = Robolectric.buildActivity(Gallery154654.class).setup().get();
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Dashboard_000.class.getName(), up.getComponent().getClassName());
        // Masking keeps only the CLEAR_TOP bit, so other flags on the Up intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void columnsFollowTheWidthWithinTheOrientationsBounds() {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        // Landscape gives 5 columns at both 1000dp and 2000dp, and portrait 4 at 2000dp. A narrow
        // 300dp landscape screen drops to 4. So width picks the count only within limits set per
        // orientation.
        assertEquals(5, dashboard.getSpanCount(screen(Configuration.ORIENTATION_LANDSCAPE, 1000)));
        assertEquals(5, dashboard.getSpanCount(screen(Configuration.ORIENTATION_LANDSCAPE, 2000)));
        assertEquals(4, dashboard.getSpanCount(screen(Configuration.ORIENTATION_PORTRAIT, 2000)));
        assertEquals(4, dashboard.getSpanCount(screen(Configuration.ORIENTATION_LANDSCAPE, 300)));
    }

    @Test
    public void destroyingTheDashboardEmptiesItsViews() {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().destroy().get();
        // After destroy the content frame must hold no child views.
        assertEquals(0, ((android.view.ViewGroup) dashboard.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Sets just the two fields the span count is computed from here; all other Configuration
     * fields keep their defaults.
     */
    private static Configuration screen(int orientation, int widthDp) {
        Configuration configuration = new Configuration();
        configuration.orientation = orientation;
        configuration.screenWidthDp = widthDp;
        return configuration;
    }
}
