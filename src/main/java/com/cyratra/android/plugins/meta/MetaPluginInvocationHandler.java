/*
 * Routes each call on a dynamic proxy to a static callback of TBLMetaPlugin, passing the plugin,
 * proxy, method and arguments. A kind of 0 goes to the init callback, and any other kind goes to
 * the general plugin callback.
 */
package com.cyratra.android.plugins.meta;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class MetaPluginInvocationHandler implements InvocationHandler {
    // Selects which plugin callback handles the invocation
    public final int kind;
    public final TBLMetaPlugin plugin;

    public MetaPluginInvocationHandler(TBLMetaPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        switch (this.kind) {
            case 0:
                return TBLMetaPlugin.handleInitCallback(plugin, proxy, method, args);
            default:
                return TBLMetaPlugin.handlePluginCallback(plugin, proxy, method, args);
        }

    }
}
