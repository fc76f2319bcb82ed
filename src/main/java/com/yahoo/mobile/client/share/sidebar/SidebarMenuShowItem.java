/*
 * Represents the row that reveals or hides a section's overflow items, which it keeps in a
 * separate hidden list rather than as children. It must sit directly under a MenuSection, and its
 * index resolution shifts positions by the number of hidden items.
 */
package com.yahoo.mobile.client.share.sidebar;

import java.util.Collections;
import java.util.List;

/**
 * A "toggle item" specifically for the Show More/Less row
 */
public class SidebarMenuShowItem extends SidebarMenuItem {

    private List<SidebarMenuItem> hiddenItems;

    /**
     * Starts as a collapsed Show More row and gives each hidden item the owning section as its
     * manager.
     */
    public SidebarMenuShowItem(List<SidebarMenuItem> hiddenItems, MenuSection parent) {
        super(parent);
        setExpandable(true);

        setItemId(R.id.sidebar_item_show_more);
        setExpansionState(ExpandState.COLLAPSED);
        this.hiddenItems = hiddenItems;
        setTrackingLabel("show_more");

        if (hiddenItems != null) {
            for(SidebarMenuItem item : hiddenItems) {
                item.setManager(parent);
            }
        }
    }

    /**
     * Changes the id and tracking label together and returns this so the call can be chained.
     */
    public SidebarMenuShowItem asShowMore() {
        setItemId(R.id.sidebar_item_show_more);
        setTrackingLabel("show_more");
        return this;
    }

    public SidebarMenuShowItem asShowLess() {
        setItemId(R.id.sidebar_item_show_less);
        setTrackingLabel("show_less");
        return this;
    }

    @Override
    public void setParent(MenuEntry parent) {
        // Rejects any parent that is not a MenuSection, null included.
        if (!(parent instanceof MenuSection)) {
            throw new IllegalArgumentException("Show More/Less items must belong to a section");
        }
        super.setParent(parent);
    }

    public MenuSection getOwnerSection() {
        return (MenuSection) getParent();
    }

    public int getHiddenCount() {
        return hiddenItems.size();
    }

    public List<SidebarMenuItem> getHiddenItems() {
        return Collections.unmodifiableList(hiddenItems);
    }

    public void setHiddenItems(List<SidebarMenuItem> items) {
        hiddenItems = items;
    }

    @Override
    public int resolveIndex(int currentIndex, int seek) {
        // Collapsed or expanding: a seek past this row moves forward by the hidden count,
        // otherwise -3. In the other states a seek past it moves back; e.g. currentIndex 4 with 2
        // hidden gives -3 for seek 1 and -1 for seeks 2 to 4.
        if(getExpansionState() == ExpandState.COLLAPSED || getExpansionState() == ExpandState.EXPANDING) {
            return seek > currentIndex ? seek + hiddenItems.size() : -3;
        } else {
            return seek > currentIndex ? seek - hiddenItems.size() :
                    seek < currentIndex - hiddenItems.size() ? -3 : -1;
        }
    }
}
