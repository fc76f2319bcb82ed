package io.didomi.sdk.config.ui

import io.didomi.sdk.StyleValue

/**
 * Provides an empty map of options.
 */
internal class EmptyMapProvider : ComponentConfig.StyledOptions {

    /**
     * Keeps one read-only empty map, so style never returns null.
     */
    private val entries: Map<String, StyleValue> = emptyMap()

    override val style: Map<String, StyleValue>
        get() = entries
}
