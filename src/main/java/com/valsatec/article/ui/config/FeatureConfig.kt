package com.valsatec.article.ui.config

/**
 * The features of the article views that a host turns on or off: whether images show their caption,
 * and whether the sections draw in their compact (smaller text) form.
 */
data class FeatureConfig(
    val isCaptionEnabled: Boolean = true,
    val isCompact: Boolean = false,
)
