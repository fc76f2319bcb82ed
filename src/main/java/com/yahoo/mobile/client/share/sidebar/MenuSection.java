package com.yahoo.mobile.client.share.sidebar;

/** A section of the sidebar menu; it provides the sections' indexes to the items beneath it. */
public abstract class MenuSection extends SectionProvider {

    protected MenuSection(MenuEntry parent) {
        super(parent);
    }
}
