package com.brivaria.mono.digital;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** Puts a loaded photo into its view while the view's tag still names that photo's path. */
public class ImageLoadCallback {

    private final WeakReference<ImageView> view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        // Weak, so a pending load does not keep a closed screen's view alive.
        this.view = new WeakReference<>(view);
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        ImageView imageView = view.get();
        // A recycled view has been tagged with another path since, or with none once it was filled.
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // With the tag cleared, a second delivery for this path no longer matches it.
            imageView.setTag(null);
        }
    }
}
