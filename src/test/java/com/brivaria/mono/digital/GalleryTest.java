/*
 * Checks the photo grid of Gallery154654 and provides helpers the other tests reuse: idleUntil
 * waits for decoding done on other threads, longPress opens a view's context menu and choose picks
 * an entry from it. The tests cover the grid's four photos and a decoded thumbnail's colour. They
 * also cover the menu's title and entries and that a tap opens Gallery154654_Content at that
 * index. A last test checks that ImageLoadCallback puts a drawable only into a view still tagged
 * with its path.
 */
package com.brivaria.mono.digital;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Runs the main looper until the condition holds: photos are decoded on other threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds, idling the main looper each round so posted
        // results get delivered; the final assert fails the test if the condition never became
        // true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static int centreColour(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        // Samples the centre pixel, so edges touched by scaling or borders don't change the colour
        // checked.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Long-presses the view and returns the context menu that opens. */
    static AlertDialog longPress(View view) {
        assertTrue(view.performLongClick());
        // ShadowDialog records the most recently shown dialog; the cast requires the context menu
        // to be a framework AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses the entry of the open context menu. */
    static void choose(AlertDialog menu, int entry) {
        ListView list = menu.getListView();
        // Clicks the row at the entry's index, which needs the list to have laid out that many
        // rows; the idle then runs whatever the click posted.
        list.performItemClick(list.getChildAt(entry), entry, entry);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void gridShowsEachPhotoAndATapOpensTheViewerAtIt() throws InterruptedException {
        Gallery154654 gallery = Robolectric.buildActivity(Gallery154654.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());

        // The thumbnail at position 2 must decode to the blue photo for the colour check below.
        final ImageView third = (ImageView) recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail);
        idleUntil(() -> third.getDrawable() instanceof BitmapDrawable);
        int colour = centreColour((BitmapDrawable) third.getDrawable());
        // Blue above 150 and red below 60 accept a clearly blue centre while leaving room for JPEG
        // error.
        assertTrue(Color.blue(colour) > 150 && Color.red(colour) < 60);

        AlertDialog menu = longPress(recycler.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
        menu.dismiss();

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery154654_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels in the index_position extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadedPhotoLandsOnlyInAViewStillTaggedWithItsPath() {
        BitmapDrawable drawable = new BitmapDrawable(null, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The callback is created for a.jpg; while the view is tagged b.jpg, as after being reused
        // for another photo, the loaded image must not land in it.
        ImageLoadCallback callback = new ImageLoadCallback(view, "a.jpg");

        view.setTag("b.jpg");
        callback.onImageLoaded(drawable);
        assertNull(view.getDrawable());

        view.setTag("a.jpg");
        callback.onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
    }
}
