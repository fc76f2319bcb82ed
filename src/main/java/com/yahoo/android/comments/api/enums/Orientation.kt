package com.yahoo.android.comments.api.enums

/**
 * @property LANDSCAPE_ENABLED Enables portrait and landscape modes
 * @property LANDSCAPE_DISABLED Enables portrait mode only
 */
enum class Orientation {
    /**
     * Chooses whether comment screens may rotate or stay portrait.
     */
    LANDSCAPE_ENABLED,
    LANDSCAPE_DISABLED
}
