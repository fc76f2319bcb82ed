package com.yahoo.mobile.client.android.yvideosdk.cast

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper

import java.io.IOException

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastSession

class UnifiedPlayerChannel : Cast.MessageReceivedCallback {

    /**
     * @property castDataHelper class to manage incoming message parsing.
     */
    var castDataHelper: CastDataHelper = CastDataHelper()

    /**
     * Registers this channel for the custom messages sent by the media player.
     * @param mCastSession [CastSession] for registering the channel with.
     */
    @Throws(IOException::class)
    fun registerChannel(mCastSession: CastSession) {
        // Registers this object as the message callback for the namespace; unregisterChannel must
        // be called with the same session to stop delivery.
        mCastSession.setMessageReceivedCallbacks(namespace, this)
    }

    /**
     * Used for unregistering the channel used.
     * @param castSession [CastSession] used for unregistering the channel used.
     */
    @Throws(IOException::class)
    fun unregisterChannel(castSession: CastSession) {
        castSession.removeMessageReceivedCallbacks(namespace)
        // Clears all listeners, not only those added through this channel, so listeners must be
        // added again after the channel is registered again.
        castDataHelper.clearListeners()
    }

    /**
     * Adds a [CastDataHelper.CustomProtocolListener] for receiving custom messages.
     * @param listener [CastDataHelper.CustomProtocolListener] for receiving custom messages.
     */
    fun addCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener){
        castDataHelper.addCustomProtocolListener(listener)
    }

    /**
     * Removes the listener for custom incoming messages.
     * @param listener [CastDataHelper.CustomProtocolListener] being removed.
     */
    fun removeCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener){
        castDataHelper.removeCustomProtocolListener(listener)
    }

    /**
     * Calls the function which parses custom incoming messages and informs listener.
     * @param message the received message.
     * */
    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        castDataHelper.parseCustomMessage(message)
    }

    /**
     * Sends the message to the receiver.
     * @param castSession [CastSession] to send the message through.
     * @param message to send over the channel.
     * @param resultCallback [ResultCallback] for handling the result of sending the message.
     */
    fun sendMessage(
        castSession: CastSession?,
        message: String,
        resultCallback: ResultCallback<Status?>
    ) {
        // A null session fails with the message text included, which helps trace which command was
        // dropped.
        if (castSession == null) {
            throw NullPointerException("castSession. Cannot send message:$message")
        }

        // The main-thread check runs after the null check, so a null session is reported first
        // even off the main thread.
        Preconditions.checkMainThread("Must be called from the main thread.")
        castSession.sendMessage(namespace, message).setResultCallback(
            resultCallback
        )
    }

    companion object {
        const val TAG = "UnifiedPlayerChannel"
        /**
         * Must match the namespace the receiver app listens on, or messages are neither sent to it
         * nor received from it.
         */
        const val namespace = "urn:x-cast:com.valsatec.unifiedplayer"
    }
}
