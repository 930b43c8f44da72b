/*
 * Runs a dashboard screen whose tiles each open another activity named in the activity_000_classes
 * string array. Most methods are fixed-value overrides of DashboardActivity hooks for layout,
 * decoration, toolbar, ads and analytics. A tile click arrives through onItemClick(View,
 * ItemViewHolder), which passes the adapter position to the four-argument onItemClick. That
 * overload checks the position against the class array, may give the tile's views transition
 * names, launches the class through ActivityLauncher and resets SessionState. On destroy, the
 * content view tree is walked to detach drawable callbacks and empty every view group.
 */
package com.brivaria.mono.digital;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaria.mono.digital.databinding.ItemBinding;

import java.util.ArrayList;
import java.util.List;

public class Dashboard_000 extends DashboardActivity implements ItemBindingHost, ItemClickListener {

    /**
     * Created on the first getItemBindingUtils call and then shared by every instance of this
     * class in the process.
     */
    private static ItemBindingUtilsImpl itemBindingUtilsInstance;
    private static final boolean rootDashboard = true;
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    private boolean adsShown = true;
    private boolean toolbarShown = true;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this dashboard is already in the task, the activities
     * above it are finished and it returns to the top instead of a second copy being stacked.
     */
    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, Dashboard_000.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Works depth-first and ignores null views. Each background drawable loses its callback, so it
     * no longer points at the view. Children are handled before removeAllViews, because after
     * removal getChildCount is zero and the loop would reach none of them.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    unbindDrawables(group.getChildAt(i));
                }
                group.removeAllViews();
            }
        }
    }

    /**
     * Class.cast throws ClassCastException when the binding is not an ItemBinding, and passes null
     * through unchanged.
     */
    public ItemBinding getBinding(ViewDataBinding binding) {
        return ItemBinding.class.cast(binding);
    }

    @Override
    public String[] getClassNamesArray(Context context) {
        // Reads the class list through the caller's context, whereas getParentClassNamesArray
        // reads the same array through this activity's own resources.
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected DashboardAdapter createAdapter() {
        return new DashboardAdapter(this, this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Dashboard_000_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected int getBackgroundImageDrawableId() {
        return 0;
    }

    @Override
    protected boolean getBackgroundImageEnabled() {
        return false;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    public Class<ItemBinding> getItemBindingClass() {
        return ItemBinding.class;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtilsInstance == null) {
            itemBindingUtilsInstance = new ItemBindingUtilsImpl();
        }

        return itemBindingUtilsInstance;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    /**
     * Landscape allows one more span than portrait, up to 5 against 4, with a minimum of 4 from
     * getLayoutMinSpans.
     */
    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getShowAdsOnDashboard() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isHiddenActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Because rootDashboard is the constant true, isRootDashboard returns true and the &&
        // short-circuits. themeHelper.isTheme is never called, and this always returns false.
        return !isRootDashboard() && themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isRootDashboard() {
        return rootDashboard;
    }

    @Override
    protected boolean isShareActionEnabled() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Dashboard_000_activity_title);
    }

    /**
     * Re-reads the class array on each click and indexes it directly by position. The array order
     * therefore decides which activity each tile opens.
     */
    public void onItemClick(View view, int position, long itemId, ViewDataBinding binder) {
        getResources().getStringArray(R.array.activity_000_titles);
        String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
        // Clicks past the end of the class-name array do nothing, so the titles and classes arrays
        // may be shorter than the adapter's item list; nor does NO_POSITION (-1).
        if (position >= 0 && position < classNames.length) {
            if (sharedElementsEnabled) {
                // Resolves the target activity's theme from its class name and reads its
                // app_bar_layout attribute, which decides the names the tile's views are paired
                // with below.
                int layoutId = ActivityStyleResolver.getAttributeResourceId(ActivityStyleResolver.getActivityTheme(this, classNames[position]), R.attr.app_bar_layout);
                // For example, collapsing_app_bar_no_image makes both collapsed and noImage true,
                // so the image pairs with "app_bar_layout" and the title with
                // "collapsing_toolbar". standard_app_bar_no_image sets only noImage, so the title
                // pairs with "toolbar".
                boolean collapsed = layoutId == R.layout.collapsing_app_bar_with_image || layoutId == R.layout.collapsing_app_bar_no_image;
                boolean noImage = layoutId == R.layout.standard_app_bar_no_image || layoutId == R.layout.collapsing_app_bar_no_image;
                ItemBinding b = getBinding(binder);
                if (b.itemRoot != null) {
                    // The itemId suffix keeps each tile's transition names distinct; item 7 gives
                    // "item_root_7".
                    ViewCompat.setTransitionName(b.itemRoot, "item_root_" + itemId);
                }
                ImageView imageView = b.itemImage;
                if (imageView != null) {
                    ViewCompat.setTransitionName(imageView, "item_image_" + itemId);
                }
                View statusBar = findViewById(android.R.id.statusBarBackground);
                View navigationBar = findViewById(android.R.id.navigationBarBackground);
                List<Pair> dashboardPairs = new ArrayList<>(8);
                if (imageView != null) {
                    // An image that shows a plain ColorDrawable is paired as if there were no
                    // image: with the app bar rather than with the target's image.
                    dashboardPairs.add(Pair.create(imageView, imageView.getDrawable() instanceof ColorDrawable || noImage ? "app_bar_layout" : "activity_image"));
                }
                TextView titleView = b.itemTitle;
                if (titleView != null) {
                    ViewCompat.setTransitionName(titleView, "item_title_" + itemId);
                    dashboardPairs.add(Pair.create(titleView, collapsed ? "collapsing_toolbar" : "toolbar"));
                }
                dashboardPairs.add(Pair.create(statusBar, "android:status:background"));
                dashboardPairs.add(Pair.create(navigationBar, "android:navigation:background"));
                dashboardPairs.add(Pair.create(toolbar, "toolbar"));
                // The collected pairs are not passed on to the launch below.
                dashboardPairs.toArray(new Pair[dashboardPairs.size()]);
                ActivityLauncher.launch(this, classNames[position]);
            }
            else {
                ActivityLauncher.launch(this, classNames[position]);
            }
            // Both launch branches reach this reset, while clicks outside the array leave
            // SessionState unchanged.
            SessionState.resumed = false;
            SessionState.count = 0;
        }
    }

    @Override
    public void onItemClick(View view, ItemViewHolder viewHolder) {
        // Delegates with the holder's current adapter position, which can be NO_POSITION (-1)
        // while a layout change is pending; such a click opens nothing.
        onItemClick(view, viewHolder.getAdapterPosition(), viewHolder.getItemId(), viewHolder.binding);
    }

    /**
     * After the base class is done, every view under android.R.id.content has its background
     * callback cleared and every view group is emptied.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(android.R.id.content));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.material_dashboard_vertical_main);
    }
}
