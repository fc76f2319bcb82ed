package com.dratemex.mobile.client.android.player.ui;

import android.util.AttributeSet;

public abstract class ViewConstructorInfo {
    // Package may be null
    public static final String packageName;

    /**
     * Per-thread holder, so concurrent inflation on different threads does not share arguments.
     */
    public static final ThreadLocal constructorArgs;

    public static final Class[] constructorParamTypes;

    static {
        Package pkg = PlayerView.class.getPackage();
        packageName = pkg == null ? null : pkg.getName();
        // The constructor signature looked up takes a PlayerView and an AttributeSet, in that
        // order.
        constructorParamTypes = new Class[] { PlayerView.class, AttributeSet.class };
        constructorArgs = new ThreadLocal();
    }
}
