/*
 * Turns JSON cast messages into typed objects and passes them to every registered listener.
 * parseAndDispatch has Gson build an instance of the class tied to the given MessageType.
 * dispatchMessage then picks the listener callback from the runtime class of that object. Parse
 * failures, null results and unrecognised objects all end in notifyError, which calls onError on
 * each listener. Listeners sit in a copy-on-write list, so a dispatch loop walks a snapshot even
 * if listeners are added or removed during it.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data

import com.google.gson.Gson
import com.google.gson.JsonParseException
import playbackcomplete.PlaybackCompleteMessage
import caststatus.CastStatusMessage
import playbackprogress.PlaybackProgressMessage
import java.util.concurrent.CopyOnWriteArrayList

class CastDataHelper {
    @JvmField
    val listeners = CopyOnWriteArrayList<CastMessageListener>()

    /**
     * Each wire type string is tied to the class Gson should build. CastErrorType and UnknownType
     * use Any, so valid JSON for them parses to a generic object that dispatchMessage sends to
     * notifyError.
     */
    enum class MessageType(val type: String, val classDef: Class<*>) {
        CastErrorType("cast-error", Any::class.java),
        CastPlaybackCompleteType("cast-playback-complete", PlaybackCompleteMessage::class.java),
        CastPlaybackProgressType("cast-playback-progress", PlaybackProgressMessage::class.java),
        CastStatusType("query-status-res", CastStatusMessage::class.java),
        UnknownType("", Any::class.java);

        companion object {
            @JvmField
            val map = MessageType.values().associateBy(MessageType::type)
        }
    }

    fun notifyError(e: RuntimeException, type: MessageType) {
        listeners.forEach { it.onError(e, type) }
    }

    fun dispatchMessage(message: Any, type: MessageType) {
        // The callback is chosen by the object's class alone. type is used only when reporting an
        // error.
        when (message) {
            is PlaybackCompleteMessage ->
                listeners.forEach { listener ->
                    listener.onPlaybackComplete(message)
                }
            is CastStatusMessage ->
                listeners.forEach { listener ->
                    listener.onStatus(message)
                }
            is PlaybackProgressMessage ->
                listeners.forEach { listener ->
                    listener.onPlaybackProgress(message)
                }
            else -> notifyError(IllegalStateException("Perhaps add new smartcast to emitMessage()? Unknown message type:$message"), type)
        }
    }

    fun parseAndDispatch(json: String, type: MessageType) {
        try {
            // Gson returns null for empty or "null" input. That case is thrown as a
            // JsonParseException, so it reaches notifyError like any other parse failure.
            val message = Gson().fromJson(json, type.classDef) ?: throw JsonParseException("null result parsing: $json")
            dispatchMessage(message, type)
        } catch (e: JsonParseException) {
            notifyError(e, type);
        }
    }

    interface CastMessageListener {
        fun onStatus(message: CastStatusMessage)
        fun onPlaybackComplete(message: PlaybackCompleteMessage)
        fun onPlaybackProgress(message: PlaybackProgressMessage)
        fun onError(error: RuntimeException, type: MessageType)
        fun onMessageNotUnderstood (namespace: String, message: String)
    }
}
