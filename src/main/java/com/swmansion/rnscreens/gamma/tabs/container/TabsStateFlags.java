/*
 * Plain holder of three mutable boolean flags, each false until set.
 */
package com.swmansion.rnscreens.gamma.tabs.container;

public final class TabsStateFlags {

    public boolean isActive;
    public boolean isPending;
    public boolean isVisible;
}
