/*
 * Click action names, each mapped to its attribute string.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum

enum class ClickActionsE(val attributeName: String) {
    FULLSCREEN_LANDSCAPE("action"),
    OPEN_URL("openUrl"),
    DONE("done")
}
