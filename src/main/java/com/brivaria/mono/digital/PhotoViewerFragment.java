/*
 * A viewer page built from its arguments: onCreateView fills in the title, the caption and the
 * caption's visibility from them, then draws the photo with Glide over the ImageLoader's cached
 * drawable. setCaptionVisible writes the new visibility back into the arguments, so a view made
 * later starts with it, and it changes the live caption area when there is one.
 */
package com.brivaria.mono.digital;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the viewer: the photo, drawn by Glide, with its title and caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        captionArea.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager was made without a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        // With no callback, loadDrawable only returns the cached drawable or null while warming
        // the cache, so a photo not yet cached has no placeholder on this pass.
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The grid's cached thumbnail shows until Glide has drawn the photo.
        Glide.with(this).load(Uri.parse("file:///android_asset/" + path)).placeholder(imageLoader.loadDrawable(path, null)).into(photo);
        // Registering the photo lets the host activity build its context menu on a long press of
        // the photo.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference marks the page as having no view, which is what setCaptionVisible
        // checks.
        captionArea = null;
    }

    /** Shows or hides the caption, fading it when asked; a page without a view keeps it for its view. */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionArea == null) {
            return;
        }
        final View area = captionArea;
        // Cancelling first stops a running fade, whose end action would otherwise later apply the
        // visibility of the earlier call.
        area.animate().cancel();
        if (!animate) {
            area.setAlpha(1f);
            area.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        area.setVisibility(View.VISIBLE);
        // A fade in starts from transparent and a fade out from opaque; the area stays VISIBLE
        // during the fade so the change can be seen.
        area.setAlpha(visible ? 0f : 1f);
        area.animate().alpha(visible ? 1f : 0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // After the fade, a hidden area becomes GONE and alpha goes back to 1, so a later
                // show without animation needs no alpha reset.
                area.setVisibility(visible ? View.VISIBLE : View.GONE);
                area.setAlpha(1f);
            }
        });
    }
}
