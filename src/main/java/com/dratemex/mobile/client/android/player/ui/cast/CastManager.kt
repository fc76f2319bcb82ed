/*
 * Keeps one shared cast state (the session objects, the player being cast, the media id last
 * requested and a playback status) and turns a player's current media item into a JSON requestCast
 * command. startCasting builds that command and hands it to sendMessage, which passes it to
 * sendRawMessage to be written to the session on a custom message namespace. sendMessage logs
 * missing-session and IO failures instead of rethrowing them. sessionManager and castSession are
 * assigned from outside and must be set first, because without castSession no request is sent.
 * Playback listeners are held here, while data listeners are passed on to a CastDataSource.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.text.TextUtils

import com.google.android.gms.common.internal.Preconditions
import com.dratemex.mobile.client.android.analytics.events.cast.CastConnectionEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.cast.data.CastDataHelper

import castsupport.CastDataSource
import castsupport.CastMessageStore
import castsupport.CastResultHandler

import castrequest.LiveCastRequest
import castrequest.VodCastRequest

import java.io.IOException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArraySet

import kotlin.KotlinNullPointerException

import z4.b_2
import z4.c_2

import logging.CastLogger

/**
 * Do not use this class directly. This cast manager can be instantiated through the
 * CastManagerInstanceProvider().getInstance() method
 */
class CastManager {

    companion object {
        /**
         * Single shared object, created lazily by CastManagerInstanceProvider, so all callers see
         * the same session, player and media id.
         */
        var instance: CastManager? = null
    }

    class CastManagerInstanceProvider {
        /**
         * Creates the instance on the first call only; every later call returns that same object.
         */
        fun getInstance(): CastManager {
            if (instance == null) {
                instance = CastManager()
            }
            return instance!!
        }
    }

    /**
     * The code here compares status only against ERROR, which blocks play() and makes
     * isConnected() false once the session is connected.
     */
    enum class PlaybackStatus {
        NOTSETUP,
        PAUSED,
        PLAYING,
        LOADING,
        LOADED,
        UNLOADING,
        UNLOADED,
        BUFFERING,
        SCRUBBING,
        COMPLETED,
        ERROR
    }

    var sessionManager: b_2? = null
    var castSession: c_2? = null

    var castDeviceHolder: CastDeviceHolder? = null

    var position: Double = 0.0
    var duration: Double = 0.0

    /**
     * isCastAvailable() needs this flag and a non-null sessionManager together.
     */
    var initialized = false

    /**
     * The [VDMSPlayer] instance that is currently casting
     */
    var player: VDMSPlayer? = null

    var muted = false

    /**
     * A set, so adding the same listener twice keeps one entry; iterating is unaffected by adds or
     * removes made during the loop.
     */
    private val listeners = CopyOnWriteArraySet<CastPlaybackListener>()

    var status: PlaybackStatus = PlaybackStatus.NOTSETUP

    /**
     * Id of the media last sent in a requestCast; empty means nothing has been requested yet, and
     * startCasting compares it ignoring case to avoid resending.
     */
    private var currentMediaId: String = ""

    /**
     * site and region are copied into every cast request and stay empty until set.
     */
    var site: String = ""
    var region: String = ""

    private val messageStore = CastMessageStore()
    private val dataSource = CastDataSource()

    fun addPlaybackListener(listener: CastPlaybackListener) {
        listeners.add(listener)
    }

    fun removePlaybackListener(listener: CastPlaybackListener) {
        listeners.remove(listener)
    }

    /**
     * Add a data listener to receive data messages from the cast device.
     */
    fun addDataListener(listener: CastDataHelper.CastMessageListener?) {
        // A null listener throws here instead of being ignored.
        dataSource.addDataListener(listener!!)
    }

    fun removeDataListener(listener: CastDataHelper.CastMessageListener?) {
        dataSource.removeDataListener(listener!!)
    }

    fun play() {
        // Does nothing unless a session is returned, isSessionConnected() is true and status is
        // not ERROR.
        sessionManager?.a()?.let { session ->
            if (isSessionConnected() && status != PlaybackStatus.ERROR) {
                session.b(true)
            }
        }
    }

    fun sendMessage(message: String) {
        try {
            // Exceptions other than the two caught below, for example the main-thread check in
            // sendRawMessage, reach the caller.
            val handler = CastResultHandler(message)
            sendRawMessage(message, handler)
        } catch (nullEx: KotlinNullPointerException) {
            CastLogger.instance.error(
                "PlayerViewCastManager",
                "Exception while sending message: $message",
                nullEx
            )
        } catch (ioEx: IOException) {
            CastLogger.instance.error(
                "PlayerViewCastManager",
                "Exception while sending message: $message",
                ioEx
            )
        }
    }

    /**
     * Returns "" when any link in the chain is null; the chain is evaluated twice, once to test
     * and once to read.
     */
    fun getDeviceName(): String = if (sessionManager?.a()?.c()?.k() != null) sessionManager?.a()?.c()?.k()?.d!! else ""

    /**
     * Case-insensitive, so a player id "ABC" matches a stored "abc"; a null player, media item or
     * id gives false.
     */
    fun isCastingMedia(videoPlayer: VDMSPlayer?): Boolean = videoPlayer?.getCurrentMediaItem()?.getMediaItemIdentifier()?.id?.equals(currentMediaId, true) ?: false

    /**
     * @return True if the session is connecting, or connected without a playback error
     */
    fun isConnected(): Boolean = isSessionConnecting() || (isSessionConnected() && status != PlaybackStatus.ERROR)

    /**
     * Example: initialized true but sessionManager still null gives false.
     */
    fun isCastAvailable(): Boolean = initialized && null != sessionManager

    /**
     * Goes through sendMessage, so a missing session is only logged.
     */
    fun requestStatus() = sendMessage("{ \"cmd\": \"queryStatus\"}")

    /**
     * The player is stored even when it has no current media item; in that case nothing else
     * happens.
     */
    fun startCasting(player: VDMSPlayer, isCcmEnabled: Boolean, videoSessionId: String, playerSessionId: String) {
        this.player = player
        if (null != player.getCurrentMediaItem()) {
            val mediaItemId = player.getCurrentMediaItem()?.getMediaItemIdentifier()?.id
            // A null or empty id becomes "", so the length check below skips the request, but the
            // event logging and data listener further down still run.
            val uuid = if (mediaItemId.isNullOrEmpty()) {
                ""
            } else {
                mediaItemId
            }
            if (0 < uuid.length) {
                val session = castSession
                if (session != null) {
                    // if we are not casting(/connected) OR this is a different media id than what is currently playing
                    if (session.l() == null || TextUtils.isEmpty(currentMediaId) || !currentMediaId.equals(uuid, true)) {

                        // Live and VOD requests share the same fields; only VOD adds startTime,
                        // taken from the player's current position.
                        val requestJson = if (player.isLive()) {
                            val lang = Locale.getDefault().toLanguageTag()
                            val request = LiveCastRequest(true, uuid, "media/sapi", site, region, lang, isCcmEnabled)
                            """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": ${request.isCcm},
                    "uuid": "${request.uuid}",
                    "mimetype": "${request.mimeType}",
                    "site": "${request.site}",
                    "region": "${request.region}",
                    "lang": "${request.lang}",
                    "showCC": ${request.showCC}
                } 
            }
            """.trimIndent()
                        } else {
                            // Converts milliseconds to seconds; the value is inserted unquoted
                            // below, so it appears as a JSON number.
                            val startTime = (player.getCurrentPositionMs() / 1000).toDouble()
                            val lang = Locale.getDefault().toLanguageTag()
                            val request = VodCastRequest(true, uuid, "media/sapi", site, region, lang, startTime.toString(), isCcmEnabled)
                            """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": ${request.isCcm},
                    "uuid": "${request.uuid}",
                    "mimetype": "${request.mimeType}",
                    "site": "${request.site}",
                    "region": "${request.region}",
                    "lang": "${request.lang}",
                    "startTime": ${request.startTime},
                    "showCC": ${request.showCC}
                } 
            }
            """.trimIndent()
                        }

                        sendMessage(requestJson)
                        // Recorded after sending, so a repeat call for the same media is skipped
                        // while the session condition above still holds.
                        currentMediaId = uuid
                    }
                } else {
                    Objects.toString(castSession)
                }
            } else {
                Objects.toString(castSession)
            }

            // Logged after any request has been sent, so isConnected() reports the session state
            // at that moment.
            this.player?.let {
                it.logEvent(
                    CastConnectionEvent(
                        it.getCurrentMediaItem(),
                        it.getCurrentBreakItem(),
                        this.isConnected(),
                        0
                    )
                )
            }

            // listen for new messages so we can publish them to our listeners
            addDataListener(CastManagerDataListener(this))
        }
    }

    /**
     * Must run on the main thread; throws KotlinNullPointerException when castSession or session.i
     * is null, and sendMessage catches and logs these.
     */
    fun sendRawMessage(message: String, callback: CastResultHandler) {
        castSession?.let { session ->
            Preconditions.checkMainThread("Must be called from the main thread.")
            (session.i?.sendMessage("urn:x-cast:com.valsatec.unifiedplayer", message)
                ?: throw KotlinNullPointerException("client. Cannot send message:$message")).setResultCallback(callback)
        } ?: throw KotlinNullPointerException("castSession. Cannot send message:$message")
    }

    /**
     * False when there is no cast session.
     */
    fun isSessionConnected(): Boolean {
        return castSession?.let { session ->
            session.c()
        } ?: false
    }

    /**
     * False when there is no cast session.
     */
    fun isSessionConnecting(): Boolean {
        return castSession?.let { session ->
            session.d()
        } ?: false
    }
}
