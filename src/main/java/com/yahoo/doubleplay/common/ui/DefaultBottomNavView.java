/*
 * Bottom navigation bar built on AHBottomNavigation that, once inflated, adds four titled items
 * (main feed, explore, trending, profile), then sets its background, accent, badge colours and
 * title typeface, and turns off translation behaviour. After that it posts an accessibility pass.
 * The pass finds the item container and gives each item view a content description and a delegate
 * that reports the item as selected while it is the library's current item. setToNavItem records
 * an index and selects that item in the library.
 */
package com.yahoo.doubleplay.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import android.support.v4.content.ContextCompat;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class DefaultBottomNavView extends AHBottomNavigation {
    private static final String TAG = "DefaultBottomNavView";

    /**
     * Index last passed to setCurrentNavItem or setToNavItem; the accessibility delegate reads the
     * library's getCurrentItem rather than this field.
     */
    private int currentNavItem = 0;
    private SparseArray<View> childViews;

    public DefaultBottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultBottomNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Context context = getContext();

        AHBottomNavigationItem homeItem = new AHBottomNavigationItem(R.string.main_feed, R.drawable.main_feed_unselected, R.color.solid_white);
        AHBottomNavigationItem exploreItem = new AHBottomNavigationItem(R.string.explore, R.drawable.explore_unselected, R.color.solid_white);
        AHBottomNavigationItem trendingItem = new AHBottomNavigationItem(R.string.trending, R.drawable.trending_unselected, R.color.solid_white);
        AHBottomNavigationItem profileItem = new AHBottomNavigationItem(R.string.profile, R.drawable.profile_unselected, R.color.solid_white);
        List<AHBottomNavigationItem> navItems = new ArrayList<>();
        navItems.add(homeItem);
        navItems.add(exploreItem);
        navItems.add(trendingItem);
        navItems.add(profileItem);

        if (navItems.size() <= 5) {
            getItemsCount();
            navItems.size();
        }
        // The library adds the items and builds their views; the lines above have no effect on
        // what is added.
        addItems(navItems);
        setDefaultBackgroundColor(ContextCompat.getColor(context, R.color.bottom_nav_background));
        setAccentColor(ContextCompat.getColor(context, R.color.bottom_nav_accent));
        setNotificationBackgroundColor(ContextCompat.getColor(context, R.color.bottom_nav_badge_icon_background_color));
        setNotificationTextColor(ContextCompat.getColor(context, R.color.bottom_nav_badge_icon_text_color));
        setTitleTypeface(TypefaceHelper.getTypeface(getContext()));
        setBehaviorTranslationEnabled(false);

        // Deferred with post so it runs on a later pass of the message loop, once the item views
        // can be found in the container; if the container or a child is still missing, that item
        // is simply skipped.
        post(() -> updateContentDescriptions(navItems, context));

        childViews = new SparseArray<>();
    }

    /**
     * Stores the index first, then moves the library's selection through setCurrentItem with false
     * as its second argument.
     */
    public void setToNavItem(int navItemIndex) {
        setCurrentNavItem(navItemIndex);
        setCurrentItem(navItemIndex, false);
    }

    public void setCurrentNavItem(int currentNavItem) {
        this.currentNavItem = currentNavItem;
    }

    /**
     * Pairs navItems by position with the container's children, so child i gets the title of item
     * i. For example, the second child is described using the explore title. The format string
     * comes from R.string.bottom_nav_item_cd.
     */
    private void updateContentDescriptions(List<AHBottomNavigationItem> navItems, Context context) {
        for (int i = 0; i < navItems.size(); i++) {
            ViewGroup navItemContainer = getNavItemContainer();
            if (navItemContainer != null) {
                View childView = navItemContainer.getChildAt(i);
                if (childView != null) {
                    childView.setContentDescription(String.format(context.getString(R.string.bottom_nav_item_cd), navItems.get(i).getTitle(context)));
                    childView.setAccessibilityDelegate(new ItemAccessibilityDelegate(i));
                }
            }
        }
    }

    /**
     * Returns the first direct child that is a ViewGroup, which is taken to be the item container,
     * or null if there is none; instanceof already rejects a null child.
     */
    private ViewGroup getNavItemContainer() {
        for (int i = 0, length = getChildCount(); i < length; i++) {
            View childView = getChildAt(i);

            if (childView != null && (childView instanceof ViewGroup)) {
                return (ViewGroup) childView;
            }
        }
        return null;
    }

    /**
     * Holds only the item's position and computes the selected state each time node info is built,
     * so it follows selection changes without being registered again.
     */
    final class ItemAccessibilityDelegate extends AccessibilityDelegate {
        private final int position;

        ItemAccessibilityDelegate(int position) {
            this.position = position;
        }

        @Override
        public final void onInitializeAccessibilityNodeInfo(View host,
                                                            AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setSelected(getCurrentItem() == position);
        }
    }
}
