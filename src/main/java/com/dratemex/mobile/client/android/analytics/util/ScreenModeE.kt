/*
 * Lists four screen display modes, each with a lowercase attribute name.
 */
package com.dratemex.mobile.client.android.analytics.util

enum class ScreenModeE(val attributeName: String) {
    FULLSCREEN("fullscreen"),
    LIGHTBOX("lightbox"),
    WINDOWED("windowed"),
    PIP("pip")
}
