package com.yahoo.canvass.stream.external.api

/**
 * The host app's settings of the comments SDK.
 */
object CanvassConfig {
    /** Whether a comment can be replied to. */
    @JvmStatic
    var allowReplies = true
}
