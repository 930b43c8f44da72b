/*
 * Receives tile clicks together with the clicked view and its holder, whose position identifies
 * the tile.
 */
package com.brivaria.mono.digital;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, ItemViewHolder viewHolder);
}
