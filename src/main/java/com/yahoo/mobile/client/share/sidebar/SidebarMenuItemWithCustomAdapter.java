package com.yahoo.mobile.client.share.sidebar;

/**
 * Implies that its view will be handled by a custom adapter; NOT the sidebar adapter
 */

public class SidebarMenuItemWithCustomAdapter extends SidebarMenuItem implements CustomAdapterItem {

    /**
     * Starts with a null parent.
     */
    @Deprecated
    public SidebarMenuItemWithCustomAdapter() {
        super(null);
        // Marks the item so its view comes from a custom adapter.
        customAdapter = true;
    }

    public SidebarMenuItemWithCustomAdapter(MenuEntry parent) {
        super(parent);
        customAdapter = true;
    }
}
