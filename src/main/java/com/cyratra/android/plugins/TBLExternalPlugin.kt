package com.cyratra.android.plugins

/**
 * TBLExternalPlugin names the external plugin classes.
 *
 * This sealed class provides specific plugins that can be
 * loaded dynamically at runtime for extended functionality.
 */
sealed class TBLExternalPlugin constructor(val className: String) {

    /**
     * The class name is resolved with Class.forName at load time, so renaming the plugin class
     * breaks loading without a compile error.
     */
    object TaboolaMetaPlugin : TBLExternalPlugin(
        "com.cyratra.taboola_meta.TaboolaMetaPlugin"
    )

    /**
     * Plugin for AdX (AdExchange) integration with Taboola.
     */
    object TaboolaAdxPlugin : TBLExternalPlugin(
        "com.cyratra.taboola_adx.TaboolaAdxPlugin"
    )
}
