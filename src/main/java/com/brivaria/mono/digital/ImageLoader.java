/*
 * A single loader for the whole process that decodes asset images on a pool of two threads and
 * caches the drawables in an LRU cache sized by bitmap bytes. loadDrawable answers from the cache
 * at once, or else schedules a decode whose result is cached and handed to the callback on the
 * main thread.
 */
package com.brivaria.mono.digital;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes photos from the assets off the main thread and keeps them in a memory cache. */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * The cache holds up to an eighth of the heap limit, counted in bytes by sizeOf: a 256 MB
     * limit allows 32 MB of bitmaps.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageLoader(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton holds on
            // to no activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once, or null after starting to decode it; the
     * decoded drawable is cached and handed to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        final Handler mainThread = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    // A missing or undecodable asset ends here: nothing is cached and the callback
                    // is never called.
                    return;
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is written only on the main thread, after decoding; two
                        // requests for the same uncached path both decode, and the later put
                        // replaces the earlier one.
                        cache.put(assetPath, drawable);
                        if (callback != null) {
                            callback.onImageLoaded(drawable);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}
