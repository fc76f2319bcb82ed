package com.yahoo.mobile.client.share.sidebar;

/** An entry that holds menu sections and tells where an item or section stands among them. */
public abstract class SectionProvider extends MenuEntry {

    protected SectionProvider(MenuEntry parent) {
        super(parent);
    }

    public abstract int indexOfEntry(SidebarMenuItem item);

    public abstract int indexOfSection(MenuSection section);

    public abstract int getSearchIndex();

    public abstract boolean isSectionActive();
}
