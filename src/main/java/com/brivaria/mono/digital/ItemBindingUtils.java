/*
 * getItemCount reads the tile count from resources, and bind fills the tile at one position.
 */
package com.brivaria.mono.digital;

import android.content.Context;
import android.databinding.ViewDataBinding;

/** Fills the dashboard's tiles. */
public interface ItemBindingUtils {

    int getItemCount(Context context);

    void bind(ViewDataBinding binding, int position);
}
