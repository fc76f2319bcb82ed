/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.swmansion.rnscreens.gamma.tabs.container;

public interface TabsContainerMarker {}
