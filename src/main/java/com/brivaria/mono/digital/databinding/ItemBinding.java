package com.brivaria.mono.digital.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaria.mono.digital.R;

/**
 * The binding of layout item, the dashboard's tile, written by hand in the shape of a generated
 * binding: no data-binding compiler runs in this build. The layout has no variables.
 */
public class ItemBinding extends ViewDataBinding {

    public final FrameLayout itemRoot;
    public final ImageView itemImage;
    public final TextView itemTitle;

    /**
     * Zero observable fields: the layout has no variables, so nothing is watched for changes.
     */
    protected ItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The item layout's root must be a FrameLayout, or this cast throws ClassCastException.
        itemRoot = (FrameLayout) root;
        itemImage = root.findViewById(R.id.item_image);
        itemTitle = root.findViewById(R.id.item_title);
    }

    /**
     * With attachToRoot true, LayoutInflater returns the parent rather than the tile, so the cast
     * and lookups then act on the parent.
     */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new ItemBinding(null, inflater.inflate(R.layout.item, root, attachToRoot));
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables exist, so every id is refused with false.
        return false;
    }
}
