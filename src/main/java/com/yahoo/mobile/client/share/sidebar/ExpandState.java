package com.yahoo.mobile.client.share.sidebar;

/** Expansion of a sidebar item: the two resting states and the two animated ones between them. */
public enum ExpandState {
    COLLAPSED,
    EXPANDING,
    EXPANDED,
    COLLAPSING
}
