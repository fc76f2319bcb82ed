package com.dratemex.mobile.client.android.player.ui;

import android.util.AttributeSet;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public abstract class ViewConstructorInfo {
    // Package may be null
    public static final String packageName;

    /**
     * Per-thread cache of the behaviors' constructors by class name, so concurrent inflation on
     * different threads does not share it.
     */
    public static final ThreadLocal<HashMap<String, Constructor<?>>> constructorCache;

    public static final Class[] constructorParamTypes;

    static {
        Package pkg = PlayerView.class.getPackage();
        packageName = pkg == null ? null : pkg.getName();
        // The constructor signature looked up takes a PlayerView and an AttributeSet, in that
        // order.
        constructorParamTypes = new Class[] { PlayerView.class, AttributeSet.class };
        constructorCache = new ThreadLocal<>();
    }
}
