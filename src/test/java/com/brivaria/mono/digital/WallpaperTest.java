/*
 * Checks setting a photo as wallpaper. With storage permission, the app copies the asset into a
 * folder of the public Pictures directory and starts a chooser wrapping ACTION_ATTACH_DATA on a
 * media store URI. Without permission, a rationale dialog leads to a request with code 2, and only
 * a granted result goes on. When the chooser cannot start, the viewer sets the wallpaper through
 * WallpaperManager. It then toasts success after the wallpaper-changed broadcast, or failure when
 * setting is refused.
 */
package com.brivaria.mono.digital;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copies land in this folder of the public Pictures directory, which assertCopiedAndOffered
     * reads back.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "One Punch Man");

    /**
     * Compares the asset with the copy byte for byte, then checks that the chooser wraps an
     * attach-data intent whose data URI has the media authority.
     */
    private void assertCopiedAndOffered(String copyName, String asset, Intent chooser) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery154654/gallery_807784_697128_154654/" + asset)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(folder, copyName).toPath()));
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
    }

    @Test
    public void galleryLongPressCopiesThePhotoUnderAUniqueNameAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery154654 gallery = Robolectric.buildActivity(Gallery154654.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

        // Each copy gets a new name: wallpaper.jpg first, then wallpaper1.jpg, so an earlier copy
        // is never overwritten.
        GalleryTest.choose(GalleryTest.longPress(recycler.findViewHolderForAdapterPosition(1).itemView), 0);
        assertCopiedAndOffered("wallpaper.jpg", "green.jpg", shadowOf(gallery).getNextStartedActivity());
        GalleryTest.choose(GalleryTest.longPress(recycler.findViewHolderForAdapterPosition(3).itemView), 0);
        assertCopiedAndOffered("wallpaper1.jpg", "amber.jpg", shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionTheRationaleAsksAndOnlyAGrantSetsTheWallpaper() throws Exception {
        // The rationale is requested before any grant, so the first attempt has no permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery154654 gallery = Robolectric.buildActivity(Gallery154654.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        GalleryTest.choose(GalleryTest.longPress(recycler.findViewHolderForAdapterPosition(0).itemView), 0);

        // The rationale dialog's positive button issues the permission request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Request code 2 is the one the results below are sent back with.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Takes anything already started off the queue, so the assertNull below sees only what the
        // results start.
        shadowOf(gallery).getNextStartedActivity();

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result and an empty result array, which Android sends when a request is
        // cancelled, must both start nothing and leave no copy.
        gallery.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only a real grant followed by a granted result copies and offers the photo at position
        // 0, red.jpg.
        gallery.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCopiedAndOffered("wallpaper.jpg", "red.jpg", shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void viewerOffersThePhotoAndSetsItDirectlyWhereNoAppTakesTheChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery154654_Content viewer = ViewerTest.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertCopiedAndOffered("wallpaper.jpg", "blue.jpg", shadowOf(viewer).getNextStartedActivity());

        // checkActivities makes starting an intent no activity handles fail, so the chooser cannot
        // start and the viewer sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast is checked only after the wallpaper-changed broadcast has been
        // delivered.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // With setting refused, the same menu action must report failure.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
    }
}
