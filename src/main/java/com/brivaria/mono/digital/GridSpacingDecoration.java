package com.brivaria.mono.digital;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces a grid's cells: half the spacing on each side of a cell makes the whole between two. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Example: 8 dp at density 2 is 16 px, so each side gets 8 px and neighbours sit 16 px
        // apart.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Edge cells get the half spacing against the grid's border too.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
