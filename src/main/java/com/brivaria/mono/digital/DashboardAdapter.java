/*
 * Shows the dashboard's tiles by handing their count and content to the host's ItemBindingUtils,
 * and sets each tile's height when its holder is created. Clicks on every holder go to the one
 * shared listener.
 */
package com.brivaria.mono.digital;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brivaria.mono.digital.databinding.ItemBinding;

/** The dashboard's tiles, each as wide as its column and as high as the aspect ratio ("w:h") makes it. */
public class DashboardAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final ItemBindingHost host;
    private final ItemClickListener listener;
    private final float aspectRatio;
    private Context context;

    public DashboardAdapter(ItemBindingHost host, ItemClickListener listener, String aspectRatio) {
        this.host = host;
        this.listener = listener;
        String[] sides = aspectRatio.split(":");
        // "16:9" gives 16 / 9 ≈ 1.78, and a string without a colon throws on sides[1].
        this.aspectRatio = Float.parseFloat(sides[0]) / Float.parseFloat(sides[1]);
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The layout manager holds the width it is being measured to, before the parent has one.
        GridLayoutManager layoutManager = (GridLayoutManager) ((RecyclerView) parent).getLayoutManager();
        // A 1080 px grid with 3 spans and a ratio of 1.5 gives 1080 / 3 = 360, then 360 / 1.5 =
        // 240 px; the first division is on ints, so any remainder of the width is dropped.
        binding.getRoot().getLayoutParams().height = Math.round(layoutManager.getWidth() / layoutManager.getSpanCount() / aspectRatio);
        return new ItemViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        host.getItemBindingUtils().bind(holder.binding, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The context is set in onAttachedToRecyclerView, so the count reads resources only once
        // the adapter is attached.
        return host.getItemBindingUtils().getItemCount(context);
    }
}
