package io.didomi.sdk.config.ui

/**
 * Provides an empty map of options.
 */
internal class EmptyMapProvider : ComponentConfig.StyledOptions {

    /**
     * Keeps one read-only empty map, so options never returns null.
     */
    private val entries: Map<Any, Any?> = emptyMap()

    override val options: Map<Any, Any?>
        get() = entries
}
