/*
 * Bundles many small actions into one zero-argument function. Here `kind` picks the branch, and
 * `first` and `second` are its two captured values, cast back inside `invoke` to the types that
 * branch expects. Side-effect branches return Unit; others return a value: a GestureDetector, a
 * merged map, a name-to-index map, a descriptor or a callback's result. Branches cover player
 * listener dispatch, the double-tap seek UI, analytics publishing, appending a line through a
 * logger, date picker callbacks, serialization descriptors and HTTP/2 stream and settings
 * handling. Kind 24 creates and schedules a kind 25 action, which reaches the `else` branch and
 * runs the settings callback with the merged settings.
 */
package com.dratemex.mobile.client.android.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.GestureDetector
import androidx.compose.foundation.text.ModuleSyncFunction
import androidx.compose.material3.k5
import androidx.compose.material3.l5
import androidx.compose.material3.r4
import androidx.compose.material3.s4
import androidx.media3.common.PlaybackException
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.ui.DoubleTapGestureListener
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView
import com.valsatec.mobile.client.android.behaveg.VideoEventTracker
import com.yahoo.rn.video.ConnectionSettingsReader
import com.yahoo.ynews.nativeinappmessaging.InAppMessageWebView
import expo.modules.ui.DatePickerResult
import expo.modules.ui.DateRangePickerResult
import expo.modules.ui.x6
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.internal.JsonException
import okhttp3.internal.http2.ErrorCode

/**
 * Nothing is checked when the object is built. A mismatch between `kind` and the runtime types of
 * `first` and `second` only fails, with a ClassCastException, when `invoke` runs. Any kind outside
 * 0–24 takes the `else` branch.
 */
class DispatchAction(
    val kind: Int,
    val first: Any,
    val second: Any,
) : Function0<Any?> {
    /**
     * Builds a kind 12 action from the logger and line; `source` is accepted but not stored.
     */
    constructor(
        logger: expo.modules.core.logging.f,
        line: String,
        source: expo.modules.g,
    ) : this(12, logger, line)

    /**
     * The casts to generic types such as Function1 and Map cannot be checked at runtime, hence the
     * suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (kind) {
            // Kinds 0–4 forward to static dispatch helpers on SafeExoPlayerListenerAdapter,
            // passing the adapter and the event payload.
            0 ->
                SafeExoPlayerListenerAdapter.dispatchPlayerError(
                    first as SafeExoPlayerListenerAdapter,
                    second as PlaybackException,
                )
            1 ->
                SafeExoPlayerListenerAdapter.dispatchVideoDecoderReleased(first as SafeExoPlayerListenerAdapter, second as String)
            2 ->
                SafeExoPlayerListenerAdapter.dispatchMetadata(
                    first as SafeExoPlayerListenerAdapter,
                    second as androidx.media3.common.s0,
                )
            3 ->
                SafeExoPlayerListenerAdapter.dispatchPlaybackParametersChanged(
                    first as SafeExoPlayerListenerAdapter,
                    second as androidx.media3.common.v0,
                )
            4 -> SafeExoPlayerListenerAdapter.dispatchCues(first as SafeExoPlayerListenerAdapter, second as List<*>)
            5 ->
                DoubleTapToSeekAnimationOverlay.updateRippleTapArea(
                    first as DoubleTapToSeekAnimationOverlay,
                    second as expo.modules.kotlin.records.formatters.a,
                )
            // Returns a new GestureDetector whose listener gets the same DoubleTapToSeekView as
            // both constructor arguments.
            6 ->
                run {
                    val context = first as Context
                    val listener = second as DoubleTapToSeekView
                    GestureDetector(context, DoubleTapGestureListener(listener, listener))
                }
            7 ->
                run {
                    (first as VideoEventTracker).progressPlayingExtent.publish(second as VideoProgressEvent)
                    // The publish result is discarded, so the branch always yields Unit.
                    Unit
                }
            8 ->
                run {
                    (first as VideoEventTracker).progressStallExtent.publish(second as VideoErrorEvent)
                    Unit
                }
            9 ->
                run {
                    (first as VideoEventTracker).resumeExtent.publish(second as PlayingEvent)
                    Unit
                }
            10 ->
                run {
                    val webView = first as InAppMessageWebView
                    // The new state is assigned before `refresh` so the refresh works from it.
                    webView.textState = second as ModuleSyncFunction
                    webView.refresh()
                    Unit
                }
            11 -> expo.modules.clipboard.e.a(first as Context, second as Uri)
            12 ->
                run {
                    val logger = first as expo.modules.core.logging.f
                    val line = second as String
                    try {
                        // When `logger.b()` returns 0L the line is written as is; otherwise it is
                        // prefixed with a newline. So writing "a" and then "b" gives "a\nb", with
                        // no trailing newline.
                        kotlin.io.l.c(File(logger.a), if (logger.b() == 0L) line else "\n" + line, Charset.defaultCharset())
                    } catch (_: Error) {
                    } catch (e: IOException) {
                        Error(e)
                    }
                    Unit
                }
            13 ->
                expo.modules.kotlin.runtime.c(
                    first as expo.modules.kotlin.b,
                    second as WeakReference<*>,
                )
            14 ->
                run {
                    // Returns a new map joining both maps; on a shared key the second map wins,
                    // e.g. {x=1} + {x=2, y=3} gives {x=2, y=3}.
                    val first1 = (first as expo.modules.kotlin.objects.h).a
                    val second1 = (second as expo.modules.kotlin.objects.h).a
                    (first1.invoke() as Map<Any?, Any?>) + (second1.invoke() as Map<Any?, Any?>)
                }
            15 ->
                run {
                    val pool = first as androidx.room.b0
                    pool.a.remove(second as Class<*>)
                    Unit
                }
            16 ->
                run {
                    val callback = first as Function1<DatePickerResult, Unit>
                    val state = second as r4
                    // The callback's return value becomes the result of `invoke`.
                    callback.invoke(DatePickerResult((state as s4).c()))
                }
            17 ->
                run {
                    val callback = first as Function1<DateRangePickerResult, Unit>
                    val range = (second as k5) as l5
                    callback.invoke(DateRangePickerResult(range.d(), range.c()))
                }
            18 ->
                run {
                    val triggered = first as androidx.compose.runtime.b1
                    val viewEvent = second as expo.modules.kotlin.viewevent.c
                    // The flag is cleared before the event fires, so anything the event triggers
                    // already sees it as false.
                    triggered.setValue(false)
                    viewEvent.b(x6.a_6[1]).a(Unit)
                    Unit
                }
            19 ->
                androidx.compose.ui.contentcapture.b.a(first as Activity, second as PictureInPictureParams.Builder)
            20 -> androidx.compose.ui.contentcapture.b.b(first as Activity, second as Rect)
            21 ->
                run {
                    val serializer = first as app.cash.zipline.internal.bridge.a
                    val name = second as String
                    val values = serializer.b_4 as Array<Enum<*>>
                    // Builds a descriptor with one element per enum constant, in array order, each
                    // named by the constant's `name`.
                    kotlinx.serialization.internal.t(name, values.size).apply {
                        values.forEach { k(it.name, false) }
                    }
                }
            22 ->
                run {
                    val descriptor = first as kotlinx.serialization.descriptors.g
                    val json = second as kotlinx.serialization.json.b
                    val namesMap = LinkedHashMap<String, Int>()
                    // This call runs before the names are collected, once per descriptor.
                    kotlinx.serialization.json.internal.j.p(descriptor, json)
                    // Maps every alternative name, from an element's single annotation of this
                    // type, to that element's index. Elements with no such annotation, or with
                    // more than one, are skipped because `singleOrNull` returns null.
                    for (index in 0 until descriptor.e()) {
                        val names =
                            descriptor.g(index)
                                .filterIsInstance<kotlinx.serialization.json.t>()
                                .singleOrNull()
                                ?.names
                        if (names != null) {
                            for (name in names) {
                                val entity =
                                    if (descriptor.d() == kotlinx.serialization.descriptors.j.i) "enum value" else "property"
                                // Any repeat throws, even within one element. For example, element
                                // 0 with names ["a", "b"] and element 1 with ["b"] fails on
                                // element 1's "b", and the message names both elements.
                                if (namesMap.containsKey(name)) {
                                    throw JsonException(
                                        "The suggested name '" + name + "' for " + entity + " " +
                                            descriptor.f(index) + " is already one of the names for " + entity + " " +
                                            descriptor.f(namesMap.getValue(name)) + " in " + descriptor,
                                    )
                                }
                                namesMap[name] = index
                            }
                        }
                    }
                    // An empty result is returned as `emptyMap()` rather than the empty
                    // LinkedHashMap.
                    if (namesMap.isEmpty()) emptyMap<String, Int>() else namesMap
                }
            23 ->
                run {
                    val conn = first as okhttp3.internal.http2.m
                    val stream = second as okhttp3.internal.http2.u
                    try {
                        // If the listener call throws IOException, the failure is logged with the
                        // connection's `c_2` value. The stream is then closed with PROTOCOL_ERROR,
                        // and a second IOException from that close is ignored.
                        conn.a.c(stream)
                    } catch (e: IOException) {
                        okhttp3.internal.platform.e.a_6.i(
                            "Http2Connection.Listener failure for " + conn.c_2,
                            4,
                            e,
                        )
                        try {
                            stream.c(ErrorCode.PROTOCOL_ERROR, e)
                        } catch (_: IOException) {
                        }
                    }
                    Unit
                }
            24 ->
                run {
                    val reader = first as ConnectionSettingsReader
                    val settings = second as okhttp3.internal.http2.y
                    val newPeerSettings = Ref.ObjectRef<okhttp3.internal.http2.y>()
                    val conn = reader.connection as okhttp3.internal.http2.m
                    var delta = 0L
                    var streamsToNotify: Array<okhttp3.internal.http2.u>? = null
                    // `conn.w` is locked first and `conn` inside it. The merge and the swap of
                    // `conn.r` happen under both locks, while the write of the new settings to
                    // `conn.w` happens after `conn` is released but before `conn.w` is.
                    synchronized(conn.w) {
                        synchronized(conn) {
                            val previousPeerSettings = conn.r
                            // The merged settings start as a copy of the previous peer settings,
                            // and the received ones are then applied on top.
                            val merged = okhttp3.internal.http2.y()
                            merged.b(previousPeerSettings)
                            merged.b(settings)
                            newPeerSettings.element = merged
                            // For example, if `a()` goes from 100 to 150, the delta is 50. If it
                            // goes from 150 to 100, the delta is -50.
                            delta = merged.a().toLong() - previousPeerSettings.a()
                            // The streams are copied to an array under the lock, so later changes
                            // to `conn.b` do not affect the loop below. The copy is only made when
                            // the delta is nonzero and streams exist.
                            streamsToNotify =
                                if (delta != 0L && !conn.b.isEmpty()) {
                                    conn.b.values.toTypedArray()
                                } else {
                                    null
                                }
                            conn.r = newPeerSettings.element
                            // Schedules a kind 25 action holding the ref, so the callback gets the
                            // merged settings after they are installed in `conn.r`.
                            okhttp3.internal.concurrent.c.c(
                                conn.j,
                                conn.c_2 + " onSettings",
                                0L,
                                DispatchAction(25, conn, newPeerSettings),
                                6,
                            )
                        }
                        try {
                            conn.w.a(newPeerSettings.element)
                        } catch (e: IOException) {
                            val code = ErrorCode.PROTOCOL_ERROR
                            // On a write failure the connection's `a` is called with
                            // PROTOCOL_ERROR for both error codes.
                            conn.a(code, code, e)
                        }
                    }
                    val streams = streamsToNotify
                    if (streams != null) {
                        // Runs after all connection locks are released, locking each stream on its
                        // own. Each stream's `e` is shifted by the delta, and waiters are woken
                        // only when it grew.
                        for (stream in streams) {
                            synchronized(stream) {
                                stream.e += delta
                                if (delta > 0L) {
                                    (stream as java.lang.Object).notifyAll()
                                }
                            }
                        }
                    }
                    Unit
                }
            else ->
                run {
                    // The default branch, reached by kind 25 from the settings branch, hands the
                    // connection and the settings held in the ref to `conn.a.a`.
                    val conn = first as okhttp3.internal.http2.m
                    val settingsRef = second as Ref.ObjectRef<*>
                    conn.a.a(conn, settingsRef.element as okhttp3.internal.http2.y)
                    Unit
                }
        }
}
