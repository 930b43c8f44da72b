/*
 * Checks the photo viewer Gallery154654_Content. It must open on the index passed in
 * index_position, with that photo's title, caption, context menu and decoded image. Toggling
 * captions must hide them on every cached page and keep them hidden after the activity is
 * recreated. openViewer is shared with other tests, and page reaches a page's view through the
 * pager adapter's fragmentCache.
 */
package com.brivaria.mono.digital;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /**
     * Starts the viewer as the gallery does, with the index extra, and returns the controller so a
     * test can recreate the activity.
     */
    static ActivityController<Gallery154654_Content> openViewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery154654_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery154654_Content.class, intent).setup();
    }

    private static View page(Gallery154654_Content viewer, int index) {
        // Only pages the adapter has already created and cached can be reached this way.
        return viewer.pagerAdapter.fragmentCache.get(index).get().getView();
    }

    @Test
    public void viewerOpensOnThePhotoWithItsTitleAndCaption() throws InterruptedException {
        Gallery154654_Content viewer = openViewer(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());

        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        AlertDialog menu = GalleryTest.longPress(photo);
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
        menu.dismiss();

        // The photo is decoded off the main thread, so the test waits for the decoded drawable
        // before reading pixels.
        GalleryTest.idleUntil(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap drawn = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        int colour = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue(Color.blue(colour) > 150 && Color.red(colour) < 60);
    }

    @Test
    public void captionsToggleOnEveryCachedPageAndSurviveRecreation() {
        ActivityController<Gallery154654_Content> controller = openViewer(1);
        Gallery154654_Content viewer = controller.get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opened at 1, the pager keeps pages 0 to 2, and every one of them must hide its caption
        // area, not only the current page.
        for (int i = 0; i <= 2; i++) {
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption_area).getVisibility());
        }

        // Recreation builds a new activity, so the hidden state must carry across it.
        viewer = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_area).getVisibility());
        // Page 3 was not created before; when it is created it must also start hidden.
        viewer.pager.setCurrentItem(3, false);
        assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.caption_area).getVisibility());

        // A second toggle shows the captions again.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page(viewer, 3).findViewById(R.id.caption_area).getVisibility());
    }
}
