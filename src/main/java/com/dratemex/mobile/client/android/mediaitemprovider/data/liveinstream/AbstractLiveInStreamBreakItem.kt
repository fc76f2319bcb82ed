/*
 * Base for live in-stream ad break items. It holds parse state, the first reported parse error,
 * VAST infos and ad and Open Measurement ids, and it derives id, duration and start time from the
 * subclass's abstract members. startParsingMessageDataInBackground hands the item to a
 * LiveInStreamParsingTask on a new thread. That start is gated by the parsed flag and by two
 * counters in the companion object that all instances share. The error and VAST setters are
 * synchronized on the item and keep the first value given.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.dratemex.mobile.client.android.log.LogSink
import com.dratemex.mobile.client.android.mediaitemprovider.data.AdVerificationReceiver
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemUtils
import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem.LogErrorOrWarnListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

private const val BACKGROUND_NOT_FINISHED_LIMIT_EXCEEDED = "BackgroundNotFinishedLimitExceeded "

/**
 * The checks use >, so a parser still starts when a counter equals its limit; for example, a
 * started count of 3 with limit 3 passes.
 */
private const val BACKGROUND_THREAD_LIMIT = 3
private const val BACKGROUND_NOT_FINISHED_LIMIT = 5

abstract class AbstractLiveInStreamBreakItem : LiveInStreamBreakItem, AdVerificationReceiver {

    /**
     * set once the message data has been parsed
     */
    val parsed = AtomicBoolean(false)

    /**
     * Set just before the thread starts. A second call throws only if it gets past the earlier
     * early returns.
     */
    private var startedBackgroundParser =
        false // mostly to assert that parser is started only once by one thread.

    var parseError: String? = null
    var parseErrorThrowable: Throwable? = null

    private var logErrorOrWarnListener: LogErrorOrWarnListener? = null

    fun startParsingMessageDataInBackground() {

        if (parsed.get()) {
            return
        }

        // Once more than five background parses have been counted as not finishing in time, no
        // item in the process starts another background parser.
        if (BACKGROUND_THREAD_NOT_FINISHED_IN_TIME_COUNT.get() > BACKGROUND_NOT_FINISHED_LIMIT) {
            return
        }

        if (BACKGROUND_THREADS_STARTED.get() > BACKGROUND_THREAD_LIMIT) {
            return
        }
        if (startedBackgroundParser) {
            throw IllegalStateException("asked to startParsingMessageDataInBackground twice")
        }

        // The task receives this item; the new thread is started without being kept or joined.
        val bkgParsingTask = LiveInStreamParsingTask(this)
        val backgroundParsingThread = Thread(bkgParsingTask)
        startedBackgroundParser = true
        backgroundParsingThread.start()
    }

    abstract fun parseMessageData()

    abstract val jsonCdataPayload: String?

    abstract val tinyLogger: LogSink

    abstract val customInfoMap: Map<String, String>

    abstract override val durationMs: Long

    abstract override val itemId: String

    abstract val source2: Source<*>

    abstract val type: String

    companion object {

        const val TAG = "LiveInStreamBreakItem"

        @JvmField val BACKGROUND_THREADS_STARTED = AtomicInteger()
        val BACKGROUND_THREAD_NOT_FINISHED_IN_TIME_COUNT = AtomicInteger()
    }

    @Synchronized
    fun setParseErrorIfAbsent(errorMessage: String) {
        // The first message wins and later ones are ignored; the lock is the item itself, which is
        // the same lock the other synchronized setters use.
        if (parseError == null) {
            parseError = errorMessage
        }
    }

    @Synchronized
    fun setParseErrorThrowableIfAbsent(throwable: Exception) {
        if (parseErrorThrowable == null) {
            parseErrorThrowable = throwable
        }
    }

    override val isLive: Boolean
        get() = (this as HlsLiveInStreamBreakItem).customInfoMap.containsKey("AD_DEACTIVATED")

    @Synchronized
    override fun setVastInfosIfAbsent(vastInfos: ArrayList<VastInfo>) {
        // Keeps the first list given; later lists are ignored even if they differ.
        if (this.vastInfos == null) {
            this.vastInfos = vastInfos
        }
    }


    var vastInfos: List<VastInfo>? = null

    /**
     * creative id of the item
     */
    internal var creativeId: String? = null

    /**
     * ad id of the item
     */
    private var adId: String? = null

    private var omAdId: String? = null
    private var omCreativeId: String? = null

    override val id: String
        get() = itemId

    /**
     * Converts milliseconds to seconds, e.g. 15500 ms gives 15.5f.
     */
    override val duration: Float
        get() = ((durationMs) / 1000.0).toFloat()

    override val startTime: Long
        get() = BreakItemUtils.getDurationMillis(this)


    fun getCreativeId(): String? {
        return creativeId
    }

    fun getOmAdId(): String? {
        return omAdId
    }

    override val isPlayed: Boolean
        get() = BreakItemUtils.hasSourceUrl(this)

    override fun deactivate() {
        (this as HlsLiveInStreamBreakItem).customInfoMap.put("AD_DEACTIVATED", "true")
    }



    fun getOmCreativeId(): String? {
        return omCreativeId
    }
    override fun setOmAdId(id:String?) {
        omAdId = id
    }

    override fun setOmCreativeId(id:String?) {
        omCreativeId = id
    }

    /**
     * The listener is printed as the fixed text null, not read from the field, and adId appears
     * here even though it has no getter.
     */
    override fun toString(): String {
        return "AbstractLiveInStreamBreakItem(_customInfo=${customInfoMap}, \n" +
                "            _durationMs=$durationMs, _type='$type', _source=${source2}, \n" +
                "            _id='$itemId', " +
                "tinyLogger=$tinyLogger, \n" +
                "            jsonCdataPayload=$jsonCdataPayload, creativeId=$creativeId, \n" +
                "            vastInfos=$vastInfos, " +
                "startedBackgroundParser=\n" +
                "            $startedBackgroundParser, parsed=$parsed, parseError=$parseError, \n" +
                "            parseErrorThrowable=$parseErrorThrowable,  adId=$adId, \n" +
                "            logErrorOrWarnListener=null, \n" +
                "            durationAsFloat=${duration})\n" +
                "            "

    }

    /**
     * Unlike setParseErrorIfAbsent, this overwrites any earlier message and takes no lock.
     */
    fun markAdMetadataParseFailed() {
        parseError = "failed to parse AdMetadata"
    }
}
