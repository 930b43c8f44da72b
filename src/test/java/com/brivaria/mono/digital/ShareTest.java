/*
 * Checks photo sharing. Both the gallery's context menu and the viewer's Share item must start a
 * chooser wrapping ACTION_SEND. Its stream is a content URI served by the app's FileAssetProvider.
 * That provider must give back the matching asset's bytes, MIME type, display name and size. A
 * path that names no asset must fail to open with a FileNotFoundException.
 */
package com.brivaria.mono.digital;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Expected URI for the photo at position 1: the provider authority followed by the asset's
     * path inside the assets folder.
     */
    private static final String SECOND = "content://com.brivaria.mono.digital.provider.FileAssetProvider/Gallery154654/gallery_807784_697128_154654/green.jpg";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unwraps the chooser to its inner send intent and returns the stream it carries, asserting
     * both actions along the way.
     */
    private static Uri sharedUri(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void aSharedPhotoOpensThroughTheProviderToItsBytesNameAndSize() throws Exception {
        Gallery154654 gallery = Robolectric.buildActivity(Gallery154654.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Entry 1 of the context menu is Share, and position 1 is the green photo.
        GalleryTest.choose(GalleryTest.longPress(recycler.findViewHolderForAdapterPosition(1).itemView), 1);
        Uri uri = sharedUri(shadowOf(gallery).getNextStartedActivity());
        assertEquals(SECOND, uri.toString());

        byte[] photo;
        // The asset is read directly so the provider's output can be compared with it byte for
        // byte.
        try (InputStream in = app.getAssets().open("Gallery154654/gallery_807784_697128_154654/green.jpg")) {
            photo = in.readAllBytes();
        }
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        // A query with a null projection must give one row with the file's name and its size in
        // bytes.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void theViewerSharesItsCurrentPhoto() {
        Gallery154654_Content viewer = ViewerTest.openViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(SECOND, sharedUri(shadowOf(viewer).getNextStartedActivity()).toString());
    }

    @Test
    public void aPathThatIsNoAssetCannotBeOpened() {
        Uri missing = Uri.parse("content://com.brivaria.mono.digital.provider.FileAssetProvider/Gallery154654/none.jpg");
        try {
            // fail() is reached only if opening does not throw; the message must name the URI.
            app.getContentResolver().openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
