package com.yahoo.mobile.client.share.sidebar;

import java.util.List;

/**
 * Node of the sidebar menu tree: it knows its parent and its children, and resolves list indexes
 * around its own rows. An offset that an entry advances by is held until it is read and cleared.
 */
public abstract class MenuEntry {

    private MenuEntry parent;
    private int pendingOffset = -1;

    protected MenuEntry() {
    }

    protected MenuEntry(MenuEntry parent) {
        setParent(parent);
    }

    public MenuEntry getParent() {
        return parent;
    }

    public void setParent(MenuEntry parent) {
        this.parent = parent;
    }

    public abstract List<? extends MenuEntry> getChildNodes();

    public abstract int resolveIndex(int currentIndex, int seek);

    /** The offset held by the last advance, or -1 when none is held. */
    protected int getPendingOffset() {
        return pendingOffset;
    }

    protected void clearPendingOffset() {
        pendingOffset = -1;
    }

    protected void advance(int offset) {
        pendingOffset = offset;
    }
}
