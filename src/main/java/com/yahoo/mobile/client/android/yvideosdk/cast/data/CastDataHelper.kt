package com.yahoo.mobile.client.android.yvideosdk.cast.data

import com.google.gson.Gson
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.CastEventType
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete.CastPlaybackComplete
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress.CastPlaybackProgress

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Routes raw custom Cast messages to registered listeners. A message is parsed twice: first to
 * read its event name, then into the class that name selects.
 */
class CastDataHelper {

    interface CustomProtocolListener {
        /**
         * Called when the Cast Sender SDK receives a custom message playback complete message
         * (i.e. `cast-playback-complete`).
         *
         * @param message Parsed message of complete type.
         */
        fun onMessage(message: CastPlaybackComplete) = Unit

        /**
         * Called when the Cast Sender SDK receives a custom message playback progress message
         * (i.e. `cast-playback-progress`).
         *
         * @param message Parsed message of progress type.
         */
        fun onMessage(message: CastPlaybackProgress) = Unit

        /**
         * Called when the Cast Sender SDK receives a custom message status message
         * (i.e. `query-status-res`).
         *
         * @param message Parsed message of status type.
         */
        fun onMessage(message: CastStatus) = Unit

        /**
         * Called when the Cast Sender SDK receive a custom message but was unable to
         * understand or parse the message type.
         *
         * @param eventType Event name read from the message, if any.
         * @param jsonString The raw message.
         */
        fun onMessageNotUnderstood(eventType: String?, jsonString: String) = Unit

        /**
         * Called when the Cast Sender SDK receive a custom message but could not parse
         * correctly into the desired message type (i.e. Gson parsing failure).
         *
         * @param exception Exception object describing why parsing failed.
         * @param messageType The type of message from MessageType enum
         */
        fun onMessageParseException(exception: Exception, messageType: MessageType) = Unit
    }

    /**
     * Maps an event name to the class it is parsed into. Names must be unique, because the lookup
     * map keeps only the last entry for a duplicate key.
     */
    enum class MessageType(val type: String, val classDef: Class<*>) {
        /**
         * Parses to Any, which has no case in emitMessage, so a cast-error message reaches
         * listeners only as a parse exception.
         */
        CastErrorType("cast-error", Any::class.java),
        CastPlaybackCompleteType("cast-playback-complete", CastPlaybackComplete::class.java),
        CastPlaybackProgressType("cast-playback-progress", CastPlaybackProgress::class.java),
        CastStatusType("query-status-res", CastStatus::class.java),
        /**
         * The empty name also matches a message whose event is "", so such a message is reported
         * as not understood.
         */
        UnknownType("", Any::class.java);

        companion object {
            private val map = values().associateBy(MessageType::type)
            /**
             * A null name, or any name not in the map, falls back to UnknownType.
             */
            fun fromString(type: String?) = type?.let { map[it] } ?: UnknownType
        }
    }

    /**
     * Copy-on-write lets a listener add or remove listeners while a dispatch loop is running
     * without breaking the iteration. The loop keeps going over the old snapshot.
     */
    private val customProtocolListeners = CopyOnWriteArrayList<CustomProtocolListener>()

    fun addCustomProtocolListener(customProtocolListener: CustomProtocolListener) {
        customProtocolListeners.add(customProtocolListener)
    }

    /** helper for parsing custom strings */
    fun parseCustomMessage(jsonString: String) {
        // Set before the try so the catch can still report a type when getEventType throws. In
        // that case the type stays UnknownType.
        var messageType = MessageType.UnknownType

        try {
            val receivedMessageEventName = getEventType(jsonString)
            messageType = MessageType.fromString(receivedMessageEventName)

            when (messageType) {
                // Unknown events are passed on with their raw JSON instead of being treated as
                // errors.
                MessageType.UnknownType -> emitMessageNotUnderstood(receivedMessageEventName, jsonString)
                else -> parseMessage(jsonString, messageType)
            }
        } catch (exception: Exception) {
            emitException(exception, messageType)
        }
    }

    fun removeCustomProtocolListener(customProtocollListener: CustomProtocolListener) {
        customProtocolListeners.remove(customProtocollListener)
    }

    fun clearListeners() {
        customProtocolListeners.clear()
    }

    /**
     * Returns the live list, not a copy, so callers can change the registrations.
     */
    fun getCustomProtocolListeners() = customProtocolListeners

    private fun getEventType(jsonString: String): String? {
        // Gson returns null for empty input, which yields a null event and so UnknownType.
        // Malformed JSON throws instead.
        val customMessage = Gson().fromJson(jsonString, CastEventType::class.java)
        return customMessage?.event
    }

    private fun parseMessage(jsonString: String, messageType: MessageType) {
        try {
            // Gson can return null, for example on an empty string or a JSON null. That case is
            // turned into an exception so listeners always hear about the failure.
            val messageData: Any? = Gson().fromJson(jsonString, messageType.classDef)
            messageData?.let {
                emitMessage(messageData, messageType)
            } ?: run {
                throw NullPointerException("null result parsing: $jsonString")
            }
        } catch (exception: Exception) {
            emitException(exception, messageType)
        }
    }

    private fun emitMessageNotUnderstood(eventType: String?, jsonString: String) {
        for (customProtocollistener in customProtocolListeners) {
            customProtocollistener.onMessageNotUnderstood(eventType, jsonString)
        }
    }

    private fun emitException(exception: Exception, messageType: MessageType) {
        for (customProtocollistener in customProtocolListeners) {
            customProtocollistener.onMessageParseException(
                    exception,
                    messageType
            )
        }
    }

    /**
     * Dispatch goes by the runtime class of the parsed value. A new MessageType whose class has no
     * branch here is reported through onMessageParseException.
     */
    private fun emitMessage(messageData: Any?, messageType: MessageType) {
        when (messageData) {
            is CastPlaybackComplete -> {
                for (customProtocolListener in customProtocolListeners) {
                    customProtocolListener.onMessage(messageData)
                }
            }

            is CastStatus -> {
                for (customProtocolListener in customProtocolListeners) {
                    customProtocolListener.onMessage(messageData)
                }
            }

            is CastPlaybackProgress -> {
                for (customProtocolListener in customProtocolListeners) {
                    customProtocolListener.onMessage(messageData)
                }
            }

            else -> {
                emitException(
                        exception = IllegalStateException("Perhaps add new smartcast to emitMessage()? Unknown message type: $messageData"),
                        messageType = messageType
                )
            }
        }
    }

}
