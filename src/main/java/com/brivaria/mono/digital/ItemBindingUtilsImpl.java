/*
 * Reads R.array.activity_000_titles for both the count and each tile's title, so every position
 * below the count has its text.
 */
package com.brivaria.mono.digital;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.brivaria.mono.digital.databinding.ItemBinding;

/** Binds the tiles of Dashboard_000: one per entry of its titles array. */
public class ItemBindingUtilsImpl implements ItemBindingUtils {

    @Override
    public int getItemCount(Context context) {
        return context.getResources().getStringArray(R.array.activity_000_titles).length;
    }

    @Override
    public void bind(ViewDataBinding binding, int position) {
        // The cast holds only for bindings inflated from the tile layout, as DashboardAdapter
        // inflates them.
        ItemBinding item = (ItemBinding) binding;
        item.itemTitle.setText(item.getRoot().getResources().getStringArray(R.array.activity_000_titles)[position]);
    }
}
