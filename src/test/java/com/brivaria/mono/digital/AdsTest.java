/*
 * Checks how interstitial ads gate activity launches, using the ad network's InterstitialAd, whose
 * static serveAds count decides how many loads get an ad, and the shared SessionState.count event
 * counter. Each test builds Gallery154654 under Robolectric and sets the counter. It then checks
 * whether the launch ran and whether an ad is showing. An After hook clears the served-ad count.
 */
package com.brivaria.mono.digital;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import adnetwork.BannerView;
import adnetwork.InterstitialAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void serveNoMoreAds() {
        // serveAds sets one static count shared by every InterstitialAd, so ads left over here
        // would load in later tests.
        InterstitialAd.serveAds(0);
    }

    @Test
    public void withoutAnAdALaunchRunsAtOnceBesideTheBanner() {
        Gallery154654 gallery = Robolectric.buildActivity(Gallery154654.class).setup().get();
        LinearLayout slot = (LinearLayout) gallery.findViewById(R.id.contentAdLayout);
        // With no ad served, the content slot holds the banner as its first child.
        assertTrue(slot.getChildAt(0) instanceof BannerView);

        // Even a high event count of 10 starts Gallery154654_Content straight away, because no ad
        // can load.
        SessionState.count = 10;
        gallery.openPhotoDetail(1);
        assertEquals(Gallery154654_Content.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdIsShownAfterEnoughEventsAndTheLaunchWaitsForItsCloseOrRunsFirst() {
        Activity activity = Robolectric.buildActivity(Gallery154654.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        Runnable launch = runs::incrementAndGet;
        InterstitialAd.serveAds(1);
        // The saved count of 3 acts as the trigger below: at count 2 the launch runs without an
        // ad, and at count 3 an ad shows.
        InterstitialHelperBase.saveAdEventCount(RuntimeEnvironment.getApplication(), 3);

        // RUN_ON_STATE_CHANGE holds the launch until the ad's state changes.
        InterstitialHelper waiting = new InterstitialHelper(activity, PendingActionMode.RUN_ON_STATE_CHANGE);
        SessionState.count = 2;
        assertFalse(waiting.showFor(activity, launch));
        assertEquals(1, runs.get());

        SessionState.count = 3;
        // At 3 events the ad shows and the launch waits: runs stays 1 until close() fires
        // onAdClosed, which runs it (runs becomes 2) and resets the counter to 0.
        assertTrue(waiting.showFor(activity, launch));
        assertTrue(waiting.interstitialAd.isShowing());
        assertEquals(1, runs.get());
        waiting.interstitialAd.close();
        assertEquals(2, runs.get());
        assertEquals(0, SessionState.count);

        // The earlier ad used up the single served ad, so one more is served for this helper.
        InterstitialAd.serveAds(1);
        // RUN_BEFORE_SHOW runs the launch first (runs becomes 3) and still leaves the ad showing.
        InterstitialHelper first = new InterstitialHelper(activity, PendingActionMode.RUN_BEFORE_SHOW);
        SessionState.count = 4;
        assertTrue(first.showFor(activity, launch));
        assertEquals(3, runs.get());
        assertTrue(first.interstitialAd.isShowing());
    }
}
