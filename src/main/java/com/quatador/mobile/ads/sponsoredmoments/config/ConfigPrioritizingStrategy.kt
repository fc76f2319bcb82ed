/*
 * Maps each strategy to fixed provider priorities; since providers compare by priority ascending,
 * a smaller number is consulted earlier.
 */
package com.quatador.mobile.ads.sponsoredmoments.config

enum class ConfigPrioritizingStrategy {
    LOCAL_FIRST,
    REMOTE_FIRST;

    internal val configProviderPriorities: ConfigProviderPriorities
        get() = when (this) {
            LOCAL_FIRST ->
                // The local file is the app-provided config.
                ConfigProviderPriorities(1, 2, 3)
            REMOTE_FIRST ->
                ConfigProviderPriorities(3, 1, 2)
        }
}
