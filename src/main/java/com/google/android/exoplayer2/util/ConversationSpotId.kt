package com.google.android.exoplayer2.util

/**
 * The conversation SDK's spot id (its tenant), set when the SDK is initialized.
 */
object ConversationSpotId {
    @JvmField
    var value: String = ""
}
