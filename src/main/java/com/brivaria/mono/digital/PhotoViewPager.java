package com.brivaria.mono.digital;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager; it notes the page that a swipe starts from until a page is selected. */
public class PhotoViewPager extends ViewPager {

    /**
     * Null while no swipe start has been noted.
     */
    Integer activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // Only the first scroll frame with an offset is noted, so the start page stays fixed while
        // the pages move.
        if (activeItem == null && offset != 0) {
            activeItem = getCurrentItem();
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
