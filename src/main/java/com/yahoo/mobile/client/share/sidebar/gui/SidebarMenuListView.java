/*
 * A ListView that accepts only a MenuAdapter and takes over item clicks. dispatchTouchEvent
 * records the checked position before a touch can change it. performItemClick then lets the
 * entry's resolveIndex map that position to a selection position: -3 restores the old check, -1
 * clears it. Section headers toggle their section. Items with children expand or collapse. The
 * "show more" and "show less" items expand or collapse their hidden items. Each expansion sets an
 * expansion state and an animation listener on the item, then notifies the adapter. Any other item
 * gets the normal ListView click.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.sidebar.ExpandState;
import com.yahoo.mobile.client.share.sidebar.MenuEntry;
import com.yahoo.mobile.client.share.sidebar.MenuSection;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SectionMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuShowItem;
import com.yahoo.mobile.client.share.sidebar.adapter.MenuAdapter;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.ViewHelper;
import com.yahoo.mobile.client.share.util.Util;

/**
 * An extension of ListView that works with a MenuAdapter. It handles the click state
 * and the expansion and collapse of menu items, "show more"/"show less" items and sections.
 *
 */
public class SidebarMenuListView extends ListView {
    SubMenuItemsLoadedListener subMenuItemsLoadedListener;
    /**
     * -1 means no position was recorded; performItemClick consumes the value, so a click that no
     * touch preceded sees -1.
     */
    private int checkedPosition = -1;

    public SidebarMenuListView(Context context) {
        super(context);
    }

    public SidebarMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener listener) {
        this.subMenuItemsLoadedListener = listener;
    }

    public SubMenuItemsLoadedListener getSubMenuItemsLoadedListener() {
        return subMenuItemsLoadedListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Compares the exact class, so a subclass of MenuAdapter is rejected; null is let through.
        if (adapter != null && !MenuAdapter.class.equals(adapter.getClass()))
            throw new IllegalArgumentException("Expecting a " + MenuAdapter.class.getName());
        super.setAdapter(adapter);
    }

    private MenuAdapter getMenuAdapter() {
        ListAdapter adapter = super.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so
        // the MenuAdapter is unwrapped first.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = HeaderViewListAdapter.class.cast(adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof MenuAdapter)) {
            throw new IllegalStateException("Expected a " + MenuAdapter.class.getName());
        }
        return (MenuAdapter) adapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Allows detection if the checked position is changed by a touch event
        checkedPosition = getCheckedItemPosition();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(final View view, int position, final long id) {
        // A null item gets only the plain ListView click handling.
        final MenuEntry entry = (MenuEntry) getAdapter().getItem(position);
        boolean defaultCall;
        if (entry == null) {
            defaultCall = super.performItemClick(view, position, id);
        } else {
            int viewType = getAdapter().getItemViewType(position);
            int actualChecked = checkedPosition;
            // Consumed here so the value from this touch is not reused by a later click.
            checkedPosition = -1;

            // Determine how the ListView should restore the previous selection.
            int selectionPosition = entry.resolveIndex(position, actualChecked);
            // The delayed tasks run 10 ms after this call; any other value is passed on as a
            // scroll or selection position.
            if (selectionPosition == -3) {
                // Restore the previously checked item after a short delay
                postDelayed(new RestoreCheckedItemTask(this, actualChecked), 10L);
            } else if (selectionPosition == -1) {
                // Clear the checked item after a short delay
                postDelayed(new SelectionRestoreTask(this), 10L);
            }

            // View type 2 is taken as a section header, so the adapter must return a
            // SectionMenuItem for that type or the cast fails.
            if (viewType == 2) {
                // Section header: toggle the section if it is expandable
                MenuSection section = ((SectionMenuItem) entry).getSection();
                if (section != null && section.isExpandable()) {
                    section.toggle();
                    ViewHelper.scrollToPosition(this, selectionPosition);
                    getMenuAdapter().notifyDataSetChanged();
                }
                // Header clicks skip super.performItemClick, so the OnItemClickListener is not
                // called for them.
                defaultCall = false;
            } else {
                SidebarMenuItem item = (SidebarMenuItem) entry;
                Analytics analytics = Analytics.getInstance();
                // An item is treated as expandable only if it has children, is marked expandable
                // and is not selected; a selected parent falls through to the ID checks and the
                // normal click.
                if (!Util.isEmpty(item.getUnmodifiableChildren()) && item.isExpandable() && !item.isSelected()) {
                    // Expandable item
                    if (item.getExpansionState() == ExpandState.COLLAPSED) {
                        analytics.trackInProductExpansion(item, true);
                        expandItem(item, selectionPosition);
                    } else {
                        analytics.trackInProductExpansion(item, false);
                        collapseItem(item, selectionPosition);
                    }
                    defaultCall = false;
                } else if (item.getItemId() == R.id.sidebar_item_show_more) {
                    analytics.trackNavigationExpansion(item, true);
                    expandSubMenu(SidebarMenuShowItem.class.cast(item), selectionPosition, position);
                    defaultCall = false;
                } else if (item.getItemId() == R.id.sidebar_item_show_less) {
                    analytics.trackNavigationExpansion(item, false);
                    collapseSubMenu(SidebarMenuShowItem.class.cast(item), selectionPosition, position);
                    defaultCall = false;
                } else {
                    checkedPosition = -1;
                    defaultCall = super.performItemClick(view, position, id);
                }
            }
        }
        return defaultCall;
    }

    /**
     * Acts only from COLLAPSED; the listener receives both the resolved selection position and the
     * clicked position. With a selection position of 10 and 3 hidden items, the list scrolls to 7;
     * a value below the hidden count, such as -1, causes no scroll.
     */
    private void expandSubMenu(SidebarMenuShowItem item, int actualChecked, int position) {
        if (item.getExpansionState() == ExpandState.COLLAPSED){
            item.setExpansionState(ExpandState.EXPANDING);
            MenuAdapter adapter = getMenuAdapter();
            item.setAnimationListener(new ExpandAnimationListener(this, item, adapter, adapter,
            actualChecked, position));
            adapter.notifyDataSetChanged();
            int hiddenItemsSize = item.getHiddenItems().size();
            if (actualChecked >= hiddenItemsSize)
                ViewHelper.scrollToPosition(this, (actualChecked - hiddenItemsSize));
        }
    }

    private void collapseSubMenu(SidebarMenuShowItem item, int actualChecked, int position) {
        if (item.getExpansionState() == ExpandState.EXPANDED) {
            int hiddenItemsSize = item.getHiddenItems().size();
            // Animates only if the first hidden row is at or below the first visible row: with
            // position 20 and 5 hidden items, it animates when getFirstVisiblePosition() is 15 or
            // less.
            boolean animate = getFirstVisiblePosition() <= position - hiddenItemsSize;
            MenuAdapter adapter = getMenuAdapter();
            item.getOwnerSection().setExpandable(false);
            if (animate) {
                item.setExpansionState(ExpandState.COLLAPSING);
                item.setAnimationListener(new CollapseAnimationListener(this, item,
                        adapter, adapter));
            } else {
                // Without animation, the item goes straight to COLLAPSED and no listener is set.
                item.setExpansionState(ExpandState.COLLAPSED);
                item.getOwnerSection().setExpandable(false);
            }
            adapter.notifyDataSetChanged();
            ViewHelper.scrollToPosition(this, actualChecked);
            // Outside touch mode, the selection moves up by the number of hidden items, so
            // position 20 with 5 hidden selects 15.
            if(!isInTouchMode()){
                setSelection(position - hiddenItemsSize);
            }
        }
    }

    /**
     * Acts only from COLLAPSED and offsets the scroll by the child count: with a selection
     * position of 8 and 2 children it scrolls to 6, and it does not scroll when the position is
     * below the count.
     */
    protected void expandItem(SidebarMenuItem item, int actualChecked) {
        if (item.getExpansionState() == ExpandState.COLLAPSED) {
            MenuAdapter adapter = getMenuAdapter();
            item.setExpansionState(ExpandState.EXPANDING);
            item.setAnimationListener(new ExpandCompleteListener(
            this, item, adapter, adapter,
            actualChecked));
            adapter.notifyDataSetChanged();
            int size = item.getUnmodifiableChildren().size();
            if (actualChecked >= size) {
                ViewHelper.scrollToPosition(this, (actualChecked - size));
            }
        }
    }

    /**
     * Unlike collapseSubMenu, this always animates through COLLAPSING and scrolls to the resolved
     * position unchanged.
     */
    protected void collapseItem(SidebarMenuItem item, int actualChecked) {
        if (item.getExpansionState() == ExpandState.EXPANDED) {
            MenuAdapter adapter = getMenuAdapter();
            item.setExpansionState(ExpandState.COLLAPSING);
            item.setAnimationListener(new CollapseCompleteListener(this, item,
                    adapter));
            adapter.notifyDataSetChanged();
            ViewHelper.scrollToPosition(this, actualChecked);
        }
    }

}
