package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import android.os.Parcelable
import com.google.gson.JsonObject

interface Cue : Parcelable {

    /**
     * Sentinels and attribute key names shared by cue implementations. -1 marks a value that was
     * not found.
     */
    companion object {
        const val NOT_FOUND = -1L
        const val NOT_FOUND_INT = -1
        const val DESCRIPTION: String = "description"
        const val ID: String = "id"
        const val OWNER: String = "owner"
        const val SCHEME_ID_URI: String = "schemeIdUri"
        const val TITLE: String = "title"
        const val TYPE: String = "type"
        const val VALUE: String = "value"
    }

    val duration: Long
    val hasUnknownDuration: Boolean
    val id: String?
    val isPlaceholder: Boolean
    val startTime: Long
    val timescale: Int

    /**
     * Null when the cue carries no ad.
     */
    val adMetadata: AdMetadata?
    val cueIndex: Int
    val attachment: Parcelable?

    /** The cue's kind ("metadata" for a timed metadata cue); null when it names none. */
    val type: String? get() = null

    /** The kind of stream data the cue came from ("eventMessage" for an in-stream event message). */
    val underlyingType: String? get() = null

    /** The cue's raw bytes; null when it carries none. */
    val rawData: ByteArray? get() = null

    /** The cue's content parsed as a JSON object; null when it has none. */
    val parsedContent: JsonObject? get() = null

    /** Whether the cue carries any raw bytes. */
    fun hasValidRawData(): Boolean = rawData?.isNotEmpty() == true
}
