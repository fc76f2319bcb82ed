/*
 * Serves as one callback object for many unrelated interfaces: the three constructor slots hold
 * captured values, and kind picks the body wherever several callers share one interface method.
 * The datatransport store calls c, which passes a kind-6 instance to store.d; that instance's
 * apply inserts the event into SQLite, kind 7 reads event rows back with chunked payloads
 * reassembled, and the remaining apply branch builds dropped-event metrics. Other methods carry on
 * Firebase Messaging token storage, remote config activation and realtime connections, in-app
 * messaging analytics, the Play review flow, Didomi calls and the AppAuth handoff. The
 * invoke(target) branches each replace an identifier request held by a manager: they cancel the
 * previous one, build a JSON body and cookie header, and start an OkHttp call.
 */
package androidx.media3.exoplayer.source

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import androidx.media3.session.v1
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.common.collect.ImmutableList
import com.google.common.collect.c3
import com.google.firebase.inappmessaging.DismissType
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.RenderErrorReason
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.quatador.mobile.ads.yahooaxidmanager.ConnectIdRequest
import com.quatador.mobile.ads.yahooaxidmanager.LiveIntentRequest
import com.quatador.mobile.ads.yahooaxidmanager.SelmeMexRequest
import com.quatador.mobile.ads.yahooaxidmanager.USSRequest
import expo.modules.storereview.RMTaskException
import expo.modules.storereview.RMUnsuccessfulTaskException
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener
import io.didomi.sdk.lifecycle.`DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1`
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthorizationException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared callback object; [kind] selects the body where several callbacks use the same interface method.
 */
class h0(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : androidx.media3.common.util.j, androidx.media3.exoplayer.trackselection.o,
    androidx.media3.session.q0, com.facebook.react.views.modal.e,
    com.google.android.datatransport.runtime.synchronization.a,
    com.google.android.datatransport.runtime.scheduling.persistence.f, com.google.android.gms.tasks.f,
    com.google.android.gms.tasks.h, com.google.android.gms.tasks.c, bravelio.ExtentBlock, bravelio.r,
    net.openid.appauth.i, expo.modules.kotlin.allocators.c, OnCompleteListener<Any?>,
    DidomiCallable {
    /**
     * Reflectively calls the Method held in first on the receiver in second, passing third as its
     * single Class argument; the declared exceptions are the ones Method.invoke raises when access
     * is denied or the target itself throws.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun a(): Any? = (first as Method).invoke(second, third as Class<*>)

    /**
     * No kind check is made, so any instance that reaches here must hold the layout-event type in
     * first, a b0 in second and an x in third; the first argument is that event's b_4 field.
     */
    override fun accept(listener: Any?) {
        (listener as j0).onUpstreamDiscarded((first as androidx.compose.foundation.lazy.layout.e1).b_4, second as b0, third as x)
    }

    /**
     * The kind chooses the body: 6 writes one event given a SQLiteDatabase, 7 turns an event-row
     * Cursor into persisted events, and any other kind turns a dropped-event Cursor into a metrics
     * record. Each branch casts input to what its caller supplies.
     */
    override fun apply(input: Any?): Any? {
        when (this.kind) {
            6 -> {
                // Returns the new events row id, or -1 when the store is already at its size limit
                // and nothing is written.
                val store = this.first as com.google.android.datatransport.runtime.scheduling.persistence.h
                val event = this.second as com.google.android.datatransport.runtime.h
                val encodedPayload = event.c
                val transportName = event.a
                val transportContext = this.third as com.google.android.datatransport.runtime.i
                val db = input as SQLiteDatabase
                // Database size is page_count times page_size; for example 250 pages of 4096 bytes
                // gives 1,024,000 bytes.
                val pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.d
                // A size at or over config.a drops the event before any table is touched: one
                // CACHE_FULL drop is recorded for its transport name and -1 is returned.
                if (dbSize >= config.a) {
                    store.f(1L, LogEventDropped.Reason.CACHE_FULL, transportName)
                    return -1L
                }
                // The context row is reused when one already matches; otherwise a new
                // transport_contexts row is inserted with next_request_ms 0 and, when present,
                // extras as Base64 with default flags, and the row id that insert returns becomes
                // the context id.
                val storedContextId = com.google.android.datatransport.runtime.scheduling.persistence.h.b(db, transportContext)
                val contextId: Long = if (storedContextId != null) {
                    storedContextId
                } else {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", transportContext.a)
                    contentValues.put("priority", com.google.android.datatransport.runtime.util.a.a(transportContext.c))
                    contentValues.put("next_request_ms", 0)
                    val extras = transportContext.b
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0))
                    }
                    db.insert("transport_contexts", null, contentValues)
                }

                val maxBlobSize = config.e
                val payloadBytes = encodedPayload.b
                // A payload of at most config.e bytes is stored inline in the events row; a longer
                // one leaves an empty array there and goes to event_payloads instead.
                val inline = payloadBytes.size <= maxBlobSize
                val eventValues = ContentValues()
                eventValues.put("context_id", contextId)
                eventValues.put("transport_name", transportName)
                eventValues.put("timestamp_ms", event.d)
                eventValues.put("uptime_ms", event.e)
                eventValues.put("payload_encoding", encodedPayload.a.a)
                eventValues.put("code", event.b)
                eventValues.put("num_attempts", 0)
                // Kind 7 reads this flag back from column 7 to choose where the payload lives.
                eventValues.put("inline", inline)
                eventValues.put("payload", if (inline) payloadBytes else ByteArray(0))
                // The returned row id keys the payload chunks and metadata written below, so those
                // inserts must follow this one.
                val eventId = db.insert("events", null, eventValues)
                if (!inline) {
                    // payloads above the blob limit are stored as numbered chunks
                    val chunkCount = Math.ceil(payloadBytes.size.toDouble() / maxBlobSize).toInt()
                    // Example with 2500 bytes and a 1000-byte limit: chunkCount is ceil(2.5) = 3,
                    // giving ranges [0,1000), [1000,2000) and [2000,2500) with sequence numbers 1
                    // to 3; the last chunk is clamped by Math.min.
                    for (sequence in 1..chunkCount) {
                        val chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, payloadBytes.size))
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", eventId)
                        chunkValues.put("sequence_num", sequence)
                        chunkValues.put("bytes", chunk)
                        db.insert("event_payloads", null, chunkValues)
                    }
                }

                // Each metadata entry becomes its own event_metadata row keyed by the event id;
                // keys and values are cast to String.
                for ((key, value) in Collections.unmodifiableMap(event.f).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", eventId)
                    metadataValues.put("name", key as String)
                    metadataValues.put("value", value as String)
                    db.insert("event_metadata", null, metadataValues)
                }
                return eventId
            }
            // Kind 7 appends one persisted event per cursor row to the list in second and returns
            // null, so callers read the result from that list. Columns are read as 0 id, 1
            // transport name, 2 and 3 longs, 4 encoding name, 5 inline payload, 6 nullable code
            // and 7 inline flag.
            7 -> {
                val store = this.first as com.google.android.datatransport.runtime.scheduling.persistence.h
                val events = this.second as ArrayList<Any?>
                val transportContext = this.third as com.google.android.datatransport.runtime.i
                val cursor = input as Cursor

                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val inline = cursor.getInt(7) != 0
                    val eventBuilder = com.google.android.gms.ads.internal.client.p(10, false)
                    eventBuilder.g_2 = HashMap<Any?, Any?>()
                    // A null transport name aborts the whole read with a NullPointerException;
                    // events already appended stay in the list.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")

                    eventBuilder.b_4 = transportName
                    eventBuilder.e_2 = cursor.getLong(2)
                    eventBuilder.f = cursor.getLong(3)

                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to the store's default encoding in h.f;
                        // the out-of-line branch below applies the same fallback.
                        val encoding = if (encodingName == null) com.google.android.datatransport.runtime.scheduling.persistence.h.f else com.google.android.datatransport.c(encodingName)
                        val blob = cursor.getBlob(5)

                        eventBuilder.d_2 = com.google.android.datatransport.runtime.m(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) com.google.android.datatransport.runtime.scheduling.persistence.h.f else com.google.android.datatransport.c(encodingName)
                        // Chunks are fetched by event id and ordered by sequence_num, so they join
                        // in the same order kind 6 split them.
                        val payloadCursor = store.a().query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()), null, null, "sequence_num")

                        val payload = try {
                            // Two passes: the first collects chunks and sums their sizes, the
                            // second copies each at a running offset. For chunks of 1000, 1000 and
                            // 500 bytes the offsets are 0, 1000 and 2000 in a 2500-byte array; no
                            // rows yields an empty array.
                            val chunks = ArrayList<ByteArray>()
                            var length = 0
                            while (payloadCursor.moveToNext()) {
                                val blob: ByteArray = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                length += blob.size
                            }

                            val bytes = ByteArray(length)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                                offset += chunk.size
                            }
                            bytes
                        } finally {
                            // The chunk cursor is closed even if reading or copying throws.
                            payloadCursor.close()
                        }
                        eventBuilder.d_2 = com.google.android.datatransport.runtime.m(encoding, payload)
                    }

                    // The code column may be NULL; the builder's c_2 is then left unset.
                    if (!cursor.isNull(6)) {
                        eventBuilder.c_2 = cursor.getInt(6)
                    }
                    // The finished event is paired with its row id and the transport context taken
                    // from third.
                    events.add(com.google.android.datatransport.runtime.scheduling.persistence.b(eventId, transportContext, eventBuilder.i()))
                }

                return null
            }
            else -> {
                // Any other kind builds the metrics record: it groups dropped-event rows by
                // transport name, reads the last metrics upload time, measures storage, and fills
                // the builder in third before assembling the result from its fields.
                val store = this.first as com.google.android.datatransport.runtime.scheduling.persistence.h
                val droppedByTransport = this.second as HashMap<String, MutableList<Any?>>
                val metrics = this.third as androidx.work.impl.model.PrivacyLinkViewBinding
                val sourceMetrics = metrics.c_2 as ArrayList<Any?>
                val cursor = input as Cursor

                while (cursor.moveToNext()) {
                    val transportName: String = cursor.getString(0)
                    val reasonNumber = cursor.getInt(1)
                    // Starts from REASON_UNKNOWN, so a row holding that number skips the lookup; a
                    // number matching no listed reason is logged and also treated as unknown.
                    var reason = LogEventDropped.Reason.REASON_UNKNOWN
                    if (reasonNumber != reason.number) {
                        reason = when (reasonNumber) {
                            LogEventDropped.Reason.MESSAGE_TOO_OLD.number -> LogEventDropped.Reason.MESSAGE_TOO_OLD
                            LogEventDropped.Reason.CACHE_FULL.number -> LogEventDropped.Reason.CACHE_FULL
                            LogEventDropped.Reason.PAYLOAD_TOO_BIG.number -> LogEventDropped.Reason.PAYLOAD_TOO_BIG
                            LogEventDropped.Reason.MAX_RETRIES_REACHED.number -> LogEventDropped.Reason.MAX_RETRIES_REACHED
                            LogEventDropped.Reason.INVALID_PAYLOD.number -> LogEventDropped.Reason.INVALID_PAYLOD
                            LogEventDropped.Reason.SERVER_ERROR.number -> LogEventDropped.Reason.SERVER_ERROR
                            else -> {
                                kotlin.reflect.full.CaptioningChangeListener.h(reasonNumber, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN")
                                LogEventDropped.Reason.REASON_UNKNOWN
                            }
                        }
                    }

                    val eventMillis = cursor.getLong(2)
                    // A list is created the first time a transport name appears, so each name ends
                    // with one list holding all its drops in cursor order.
                    if (!droppedByTransport.containsKey(transportName)) {
                        droppedByTransport.put(transportName, ArrayList())
                    }
                    droppedByTransport.get(transportName)!!.add(com.google.android.datatransport.runtime.firebase.transport.c(eventMillis, reason))
                }

                // One per-source entry is added per transport name, in HashMap iteration order
                // rather than cursor order.
                for ((key, value) in droppedByTransport.entries) {
                    sourceMetrics.add(com.google.android.datatransport.runtime.firebase.transport.d(key, Collections.unmodifiableList(value)))
                }

                // The window runs from the stored last_metrics_upload_ms to this clock reading.
                val now = store.b.b()
                val db = store.a()
                // The read runs in its own transaction; setTransactionSuccessful is reached only
                // after the cursor is read, so an exception ends the transaction without marking
                // it successful.
                db.beginTransaction()

                val timeWindow = try {
                    val stateCursor: Cursor = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>())
                    val uploadWindow = try {
                        // The result of moveToNext is not checked, so global_log_event_state must
                        // hold at least one row for getLong to return a value.
                        stateCursor.moveToNext()
                        val lastUploadMillis = stateCursor.getLong(0)

                        com.google.android.datatransport.runtime.firebase.transport.f(lastUploadMillis, now)
                    } finally {
                        stateCursor.close()
                    }
                    db.setTransactionSuccessful()
                    uploadWindow
                } finally {
                    db.endTransaction()
                }

                metrics.b_4 = timeWindow

                // Storage size is computed the same way as in kind 6 and paired with the maximum
                // size from the default config in a.f.
                val pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount

                metrics.d = com.google.android.datatransport.runtime.firebase.transport.b(com.google.android.datatransport.runtime.firebase.transport.e(dbSize,
                    com.google.android.datatransport.runtime.scheduling.persistence.a.f.a))

                // The last field comes from the supplier in store.e and is cast to String.
                metrics.e = store.e.get() as String
                // The record is built from the builder fields just set, with the per-source list
                // wrapped as unmodifiable.
                return com.google.android.datatransport.runtime.firebase.transport.a(metrics.b_4 as com.google.android.datatransport.runtime.firebase.transport.f, Collections.unmodifiableList(sourceMetrics), metrics.d as com.google.android.datatransport.runtime.firebase.transport.b, metrics.e as String)
            }
        }
    }

    /**
     * AppAuth result callback: first is told via q before anything else, then the response, error,
     * manager and request are bundled into one block handed to the executor of n.b.
     */
    override fun b(response: net.openid.appauth.r?, authorizationException: AuthorizationException?) {
        val pendingWork = first as com.facebook.fresco.animation.bitmap.wrapper.DataPurgeConfig
        val authManager = second as com.yahoo.ynews.nativeauth.appauth.m
        val request = third as com.yahoo.ynews.nativeauth.appauth.e

        pendingWork.q()

        val dispatcher = com.yahoo.ynews.nativeauth.appauth.n.b
        val block = androidx.compose.animation.core.k0(response, authManager, request, authorizationException, 6)
        try {
            // If the executor rejects the wrapped block, the same block runs on the calling
            // thread, so the result is still delivered.
            dispatcher.a.execute(androidx.compose.foundation.text.contextmenu.internal.a(block, 9))
        } catch (e: RejectedExecutionException) {
            // the executor refused the work, so it runs on the calling thread
            block.invoke()
        }
    }

    /**
     * Stores one event and then asks the scheduler in uploader.a to act for its context; the store
     * call comes first, so the event is written before scheduling is requested.
     */
    override fun c(): Any? {
        val uploader = first as com.google.android.datatransport.runtime.scheduling.a
        val transportContext = second as com.google.android.datatransport.runtime.i
        val event = third as com.google.android.datatransport.runtime.h
        val store = uploader.d as com.google.android.datatransport.runtime.scheduling.persistence.h
        val priority: Priority = transportContext.c
        val eventName: String = event.a
        val destination: String = transportContext.a
        val tag = kotlin.reflect.full.CaptioningChangeListener.v("SQLiteEventStore")
        // The debug line is built only when the tag returned by v is loggable at level 3 (DEBUG).
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=$priority, name=$eventName for destination $destination")
        }
        // A kind-6 instance of this class is passed to store.d, so the insert path of apply above
        // runs with the database store.d supplies.
        store.d(h0(store, 6, event, transportContext))
        uploader.a.v(transportContext, 1, false)
        return null
    }

    @Throws(DidomiNotReadyException::class)
    override fun call() {
        when (this.kind) {
            23 -> Didomi.a(first as Didomi, second as String, third as DidomiVendorStatusListener)
            else -> `DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1`.c(first as WeakReference<*>,
                second as `DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1`, third as Didomi)
        }
    }

    /**
     * Continuation for a freshly fetched messaging token: it saves the token, announces it when it
     * changed for the default app, and returns a task holding the token.
     */
    override fun d(token: Any?): Task<*> {
        val messaging = this.first as FirebaseMessaging
        val scope = this.second as String
        val storedToken = this.third as com.google.firebase.messaging.p?
        val newToken = token as String
        val store = FirebaseMessaging.d(messaging.b_4)
        val subtype = messaging.e()
        val appVersion = messaging.i.c()
        // The write is synchronized on the store object so concurrent token saves do not
        // interleave; commit writes synchronously, and a null encoding from p.a skips the write.
        synchronized(store) {
            val encoded = com.google.firebase.messaging.p.a(System.currentTimeMillis(), newToken, appVersion)
            if (encoded != null) {
                val edit = (store.b as SharedPreferences).edit()
                edit.putString(com.google.android.exoplayer2.source.hls.k.o(subtype, scope), encoded)
                edit.commit()
            }
        }
        // Announces only when no token was stored or the new one differs; for example the same
        // token fetched twice produces one broadcast at most.
        if (storedToken == null || !newToken.equals(storedToken.a)) {
            val app = messaging.a_6
            app.a()
            // Only the app named "[DEFAULT]" sends the NEW_TOKEN intent with the token extra;
            // other app instances save the token silently.
            if ("[DEFAULT]" == app.b) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    app.a()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + app.b)
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", newToken)
                com.google.firebase.messaging.g(messaging.b_4).b(intent)
            }
        }
        return expo.modules.kotlin.records.formatters.a.B(newToken)
    }

    /**
     * Passes v together with the values in second and third to first.h.n.
     */
    override fun e(v: androidx.media3.session.v?) {
        (first as androidx.media3.session.r0).h.n(v, (second as v1), (third as Bundle))
    }

    /**
     * Builds one entry per track in the group, the track count being trackGroup.a; formatSupport
     * is indexed per track and must have at least that many entries, and a null group or array
     * throws through !!.
     */
    override fun h(rendererIndex: Int, trackGroup: androidx.media3.common.k1?, formatSupport: IntArray?): ImmutableList<androidx.media3.exoplayer.trackselection.s> {
        val builder: c3<androidx.media3.exoplayer.trackselection.s> = ImmutableList.builder()
        for (trackIndex: Int in 0 until trackGroup!!.a) {
            builder.d(androidx.media3.exoplayer.trackselection.n(rendererIndex, trackGroup, trackIndex, first as androidx.media3.exoplayer.trackselection.k?, formatSupport!![trackIndex], (second as String), (third as String)))
        }

        return builder.b()
    }

    /**
     * Kinds 14, 16 and 18 and the final branch share one pattern: cancel the request held by the
     * manager unless it is FINISHED, then start the new one if given; kind 17 decides whether
     * stored ids expire.
     */
    override fun invoke(target: Any?) {
        when (this.kind) {
            14 -> {
                val manager = this.first as com.quatador.mobile.ads.yahooaxidmanager.q
                val request = this.second as com.quatador.mobile.ads.yahooaxidmanager.m?
                val params = this.third as com.quatador.mobile.ads.yahooaxidmanager.k?

                val previous = manager.r.h() as com.quatador.mobile.ads.yahooaxidmanager.m?
                if (previous != null) {
                    // A previous request not yet FINISHED is marked FINISHED before its call is
                    // cancelled; one already finished is left alone.
                    val status = previous.c
                    val finished = ConnectIdRequest.Status.FINISHED
                    if (status != finished) {
                        previous.c = finished
                        previous.d?.cancel()
                    }
                }

                // The new request must still be INACTIVE, otherwise an AssertionError is thrown,
                // so a request object can be started only once.
                if (request != null) {
                    val completion = com.quatador.mobile.ads.yahooaxidmanager.n(manager, params)
                    val requestParams = request.a
                    if (request.c != ConnectIdRequest.Status.INACTIVE) {
                        throw AssertionError("Request is not inactive")
                    }
                    request.b_4 = completion
                    request.c = ConnectIdRequest.Status.ACTIVE
                    val consent = requestParams.b
                    // When requestParams.e is set, no network call is made and the result is
                    // delivered at once through request.a with a -1 third argument.
                    if (requestParams.e) {
                        // answered locally with an empty id valid for one day
                        val expiresAt = System.currentTimeMillis() + 86400000
                        request.a(Result.success(com.quatador.mobile.ads.yahooaxidmanager.model.connectId.b.a("",
                            expiresAt, consent, requestParams.e)), null, -1L)
                    } else {
                        val startTime = System.currentTimeMillis()
                        val api = com.quatador.mobile.ads.yahooaxidmanager.m.e
                        // The email is normalized first and hashed with SHA-256 only when e.h
                        // accepts it; otherwise an empty string is sent.
                        val normalizedEmail = com.quatador.mobile.ads.yahooaxidmanager.utils.e.i(requestParams.a)
                        // Missing consent strings become empty strings; the value from b is parsed
                        // with Integer.parseInt, -1 when null, and non-numeric text throws
                        // NumberFormatException.
                        request.d = api.a(requestParams.d_2, consent.f(), consent.c() ?: "", consent.a() ?: "",
                            consent.b().let { if (it != null) Integer.parseInt(it) else -1 }, consent.d() ?: "",
                            if (com.quatador.mobile.ads.yahooaxidmanager.utils.e.h(normalizedEmail))
                                com.quatador.mobile.ads.yahooaxidmanager.utils.e.d(normalizedEmail, "SHA-256") else "")
                        val callback = com.quatador.mobile.ads.yahooaxidmanager.l(startTime, request)
                        // The call is kept in request.d so a later run can cancel it; the callback
                        // receives the start time.
                        request.d?.g0(callback)
                    }
                }
            }

            // Kind 16 follows the same lifecycle for the a0 manager and d0 request, then sends a
            // JSON body with device, regs and passthrough objects plus a cookie header.
            16 -> {
                val manager = this.first as com.quatador.mobile.ads.yahooaxidmanager.a0
                val request = this.second as com.quatador.mobile.ads.yahooaxidmanager.d0?
                val params = this.third as com.quatador.mobile.ads.yahooaxidmanager.b0
                val previous = manager.l.h() as com.quatador.mobile.ads.yahooaxidmanager.d0?
                if (previous != null) {
                    val status = previous.c
                    val finished = LiveIntentRequest.Status.FINISHED
                    if (status != finished) {
                        previous.c = finished
                        previous.d?.cancel()
                    }
                }
                if (request != null) {
                    val completion = com.quatador.mobile.ads.yahooaxidmanager.y(manager, params)
                    if (request.c != LiveIntentRequest.Status.INACTIVE) {
                        throw AssertionError("Request is not inactive")
                    }
                    request.b_4 = completion
                    request.c = LiveIntentRequest.Status.ACTIVE
                    var bucket = ""
                    val body = JSONObject()
                    val device = JSONObject()
                    val requestParams = request.a
                    device.put("aaid", requestParams.c)
                    body.put("device", device)
                    val consent = requestParams.b
                    // The consent value is parsed as a JSON object string, and lat is added to it:
                    // 1 when requestParams.d_2 is true, else 0.
                    val regs = JSONObject(consent.b)
                    regs.put("lat", if (requestParams.d_2) 1 else 0)
                    body.put("regs", regs)
                    val sdk = com.quatador.mobile.ads.yahooaxidmanager.u.s
                    val passthrough = JSONObject()
                    passthrough.put("site", requestParams.a)
                    // The region joins language and country with a dash; for example en and US
                    // give en-US.
                    passthrough.put("region",
                        com.quatador.mobile.ads.yahooaxidmanager.u.b().language + "-"
                            + com.quatador.mobile.ads.yahooaxidmanager.u.b().country)
                    passthrough.put("device", "mobileapp-android")
                    passthrough.put("client", "axidsdk")
                    passthrough.put("lu", if (sdk.f.q.j() as Boolean) "1" else "0")
                    passthrough.put("lang", com.quatador.mobile.ads.yahooaxidmanager.u.b().language)
                    val contextRef: Reference<*>? = sdk.b
                    // The context is held behind a Reference; when that is absent or cleared,
                    // bundleid is sent as an empty string.
                    val context = if (contextRef != null) contextRef.get() as Context? else null
                    val packageName = context?.packageName
                    passthrough.put("bundleid", packageName ?: "")
                    val appVersion = sdk.a()
                    passthrough.put("av", appVersion ?: "")
                    passthrough.put("sdkVersion", "1.32.0")
                    val buckets = requestParams.e
                    if (buckets != null) {
                        // Buckets are joined with commas, for example [a, b] gives a,b; null
                        // buckets leave an empty string.
                        bucket = (buckets as Iterable<*>).joinToString(",")
                    }
                    passthrough.put("bucket", bucket)
                    body.put("passthrough", passthrough)

                    // Cookies are appended as name=value pairs, each ending in a semicolon; with
                    // no provider in l1.d the header stays empty. A3 is added only when c returns
                    // a cookie, and only the part of b before its first semicolon is used.
                    val cookies = StringBuilder()
                    val cookieProvider = com.quatador.mobile.ads.yahooaxidmanager.l1.d
                    if (cookieProvider != null) {
                        val a1Value = cookieProvider.a().value
                        cookies.append("A1=" + (if (a1Value.length <= 0) null else a1Value) + ";")
                        val a3Cookie = cookieProvider.c()
                        if (a3Cookie != null) {
                            val a3Value = a3Cookie.value
                            cookies.append("A3=" + (if (a3Value.length <= 0) null else a3Value) + ";")
                        }
                        val bCookie = cookieProvider.b().split(";")[0]
                        cookies.append((if (bCookie.length > 0) bCookie else null) + ";")
                    }
                    val cookieHeader = cookies.toString()
                    val api = com.quatador.mobile.ads.yahooaxidmanager.d0.e
                    // The call is built with the cookie header, a fixed origin string and the body
                    // as application/json, and kept in request.d so a later run can cancel it.
                    request.d = api.a(cookieHeader, "https://www.portal.example",
                        com.google.android.gms.measurement.internal.x.h(body.toString(), okhttp3.d.p("application/json")))
                    val startTime = System.currentTimeMillis()
                    val callback = com.quatador.mobile.ads.yahooaxidmanager.c0(request, startTime, cookieHeader)
                    request.d?.g0(callback)
                    Log.d("d0", "Send LiveIntent request")
                }
            }

            // Kind 17 decides whether stored ids expire. When flag.f is set after flag.a runs, ids
            // expire only if the event time and identity time are both known and the event is not
            // older; for example 1000 against 900 proceeds, while 800 returns.
            17 -> {
                val sdkState = this.first as com.quatador.mobile.ads.yahooaxidmanager.w
                val event = this.second as bravelio.k
                val manager = this.third as com.quatador.mobile.ads.yahooaxidmanager.a0
                val consentRecord = manager.k
                val flag = sdkState.h
                flag.a()
                if (flag.f) {
                    val eventTime: Long? = event.a?.b
                    val identity = manager.h.h() as com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.j?
                    val identityTime: Long? = identity?.b

                    if (eventTime == null || identityTime == null || eventTime < identityTime) {
                        return
                    }
                } else if (!consentRecord.f() || consentRecord.h() == null) {
                    return
                } else {
                    Log.d("a0", "consentRecord change, id sets expired")
                }
                // Expiry runs x.f on the manager and then hands the manager to g.d.
                manager.x.f()
                bravelio.g.d(manager, com.google.gson.internal.a(12))
            }

            // Kind 18 follows the same lifecycle for the o0 manager and j0 request; its body can
            // also carry serialized envelopes and hashed emails besides regs and passthrough.
            18 -> {
                val manager = this.first as com.quatador.mobile.ads.yahooaxidmanager.o0
                val request = this.second as com.quatador.mobile.ads.yahooaxidmanager.j0?
                val params = this.third as com.quatador.mobile.ads.yahooaxidmanager.h0
                val previous = manager.u_2.h() as com.quatador.mobile.ads.yahooaxidmanager.j0?
                if (previous != null) {
                    val status = previous.c
                    val finished = SelmeMexRequest.Status.FINISHED
                    if (status != finished) {
                        previous.c = finished
                        previous.d?.cancel()
                    }
                }
                if (request != null) {
                    val completion = com.quatador.mobile.ads.yahooaxidmanager.l0(manager, params)
                    val requestParams = request.a
                    if (request.c != SelmeMexRequest.Status.INACTIVE) {
                        throw AssertionError("Request is not inactive")
                    }
                    request.b_4 = completion
                    request.c = SelmeMexRequest.Status.ACTIVE
                    var bucket = ""
                    val body = JSONObject()
                    val envelopes = requestParams.b
                    if (envelopes != null) {
                        // Envelopes are encoded with kotlinx.serialization and parsed again into a
                        // JSONObject so they nest as an object, not a string.
                        val encoded = kotlinx.serialization.json.b.d.b(com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.h.Companion.serializer(),
                            envelopes)
                        body.put("envelopes", JSONObject(encoded))
                    }
                    val email = requestParams.a
                    if (email != null) {
                        val hashedEmails = com.quatador.mobile.ads.yahooaxidmanager.utils.e.e(email)
                        // The hashes from e.e go in as a JSON array under heids; a null email
                        // omits the key.
                        body.put("heids", JSONArray(hashedEmails as Collection<*>))
                    }
                    val regs = JSONObject(requestParams.d_2.b)
                    regs.put("lat", if (requestParams.f) 1 else 0)
                    body.put("regs", regs)
                    val sdk = com.quatador.mobile.ads.yahooaxidmanager.u.s
                    val passthrough = JSONObject()
                    passthrough.put("site", requestParams.c)
                    passthrough.put("region",
                        com.quatador.mobile.ads.yahooaxidmanager.u.b().language + "-"
                            + com.quatador.mobile.ads.yahooaxidmanager.u.b().country)
                    passthrough.put("device", "mobileapp-android")
                    passthrough.put("client", "axidsdk")
                    passthrough.put("lu", if (sdk.f.q.j() as Boolean) "1" else "0")
                    passthrough.put("lang", com.quatador.mobile.ads.yahooaxidmanager.u.b().language)
                    val contextRef: Reference<*>? = sdk.b
                    val context = if (contextRef != null) contextRef.get() as Context? else null
                    val packageName = context?.packageName
                    passthrough.put("bundleid", packageName ?: "")
                    val appVersion = sdk.a()
                    passthrough.put("av", appVersion ?: "")
                    passthrough.put("sdkVersion", "1.32.0")
                    val buckets = requestParams.i_2
                    if (buckets != null) {
                        bucket = (buckets as Iterable<*>).joinToString(",")
                    }
                    passthrough.put("bucket", bucket)
                    body.put("passthrough", passthrough)

                    val cookies = StringBuilder()
                    val cookieProvider = com.quatador.mobile.ads.yahooaxidmanager.l1.d
                    if (cookieProvider != null) {
                        val a1Value = cookieProvider.a().value
                        cookies.append("A1=" + (if (a1Value.length <= 0) null else a1Value) + ";")
                        val a3Cookie = cookieProvider.c()
                        if (a3Cookie != null) {
                            val a3Value = a3Cookie.value
                            cookies.append("A3=" + (if (a3Value.length <= 0) null else a3Value) + ";")
                        }
                        val bCookie = cookieProvider.b().split(";")[0]
                        cookies.append((if (bCookie.length <= 0) null else bCookie) + ";")
                    }
                    // After the provider cookies, the first Y and first T cookies from the
                    // request's list are appended when present; for example Y=abc and T=xyz add
                    // Y=abc;T=xyz;.
                    val sessionCookies = requestParams.h as Iterable<*>
                    val yCookie = sessionCookies.firstOrNull { (it as HttpCookie).name == "Y" } as HttpCookie?
                    if (yCookie != null) {
                        cookies.append(yCookie.name + "=" + yCookie.value + ";")
                    }
                    val tCookie = sessionCookies.firstOrNull { (it as HttpCookie).name == "T" } as HttpCookie?
                    if (tCookie != null) {
                        cookies.append(tCookie.name + "=" + tCookie.value + ";")
                    }
                    val cookieHeader = cookies.toString()
                    val startTime = System.currentTimeMillis()
                    val api = com.quatador.mobile.ads.yahooaxidmanager.j0.e
                    request.d = api.a(cookieHeader, "https://www.portal.example",
                        com.google.android.gms.measurement.internal.x.h(body.toString(), okhttp3.d.p("application/json")))
                    val callback = com.quatador.mobile.ads.yahooaxidmanager.i0(startTime, request, cookieHeader)
                    request.d?.g0(callback)
                }
            }
            else -> {
                // The final branch serves the d1 manager and z0 request; it also clears the old
                // request's completion field b before cancelling its call.
                val manager = first as com.quatador.mobile.ads.yahooaxidmanager.d1
                val request = second as com.quatador.mobile.ads.yahooaxidmanager.z0?
                val params = third as com.quatador.mobile.ads.yahooaxidmanager.s0
                val previous = manager.v.h() as com.quatador.mobile.ads.yahooaxidmanager.z0?
                if (previous != null) {
                    val status = previous.c
                    val finished = USSRequest.Status.FINISHED
                    if (status != finished) {
                        previous.c = finished
                        previous.b = null
                        previous.d?.cancel()
                    }
                }
                // Nothing is sent unless manager.l holds consent and a request was given; a
                // request that is not INACTIVE throws IllegalStateException here.
                val consent = manager.l.j() as com.quatador.mobile.privacy.q?
                if (consent != null && request != null) {
                    val completion = com.quatador.mobile.ads.yahooaxidmanager.b1(manager, params, consent)

                    if (request.c != USSRequest.Status.INACTIVE) throw IllegalStateException("Request is not inactive")

                    request.b = completion
                    request.c = USSRequest.Status.ACTIVE
                    // The body has site, device, user and regs sections; geo is always present
                    // even if empty, dnt is always 0, and optional fields such as aaid, country,
                    // consent, us_privacy, gpp and gpp_sid are left out when null.
                    val body = JSONObject()
                    val site = JSONObject()
                    val requestParams = request.a
                    site.put("name", requestParams.a.a)
                    site.put("bundle", requestParams.a.b)
                    val siteExt = JSONObject()
                    siteExt.put("region", requestParams.a.c)
                    siteExt.put("sdkVersions", JSONObject(requestParams.a.d_2))
                    site.put("ext", siteExt)
                    site.put("bucket", requestParams.a.e)
                    body.put("site", site)
                    val device = JSONObject()
                    device.put("ua", requestParams.b.a)
                    val aaid = requestParams.b.b
                    if (aaid != null) {
                        device.put("aaid", aaid)
                    }
                    val geo = JSONObject()
                    val country = requestParams.b.c
                    if (country != null) {
                        geo.put("country", country)
                    }
                    device.put("geo", geo)
                    device.put("dnt", 0)
                    device.put("lmt", requestParams.b.d_2)
                    device.put("os", "Android")
                    body.put("device", device)
                    val user = JSONObject()
                    val consentString = requestParams.c.a
                    if (consentString != null) {
                        user.put("consent", consentString)
                    }
                    user.put("lu", requestParams.c.c)
                    val userExt = JSONObject()
                    // ehem is added only for a non-empty list, and user.ext only when it ended up
                    // with at least one key.
                    if (!(requestParams.c.b as Collection<*>).isEmpty()) {
                        userExt.put("ehem", JSONArray(requestParams.c.b as Collection<*>))
                    }
                    if (userExt.length() > 0) {
                        user.put("ext", userExt)
                    }
                    body.put("user", user)
                    val regs = JSONObject()
                    regs.put("gdpr", requestParams.d.a)
                    val usPrivacy = requestParams.d.b
                    if (usPrivacy != null) {
                        regs.put("us_privacy", usPrivacy)
                    }
                    val gpp = requestParams.d.c
                    if (gpp != null) {
                        regs.put("gpp", gpp)
                    }
                    val gppSid = requestParams.d.d_2
                    if (gppSid != null) {
                        regs.put("gpp_sid", JSONArray(gppSid as Collection<*>))
                    }
                    val regsExt = JSONObject()
                    regsExt.put("limitedAds", requestParams.d.e)
                    regsExt.put("nonPersonalizedAds", requestParams.d.f)
                    regs.put("ext", regsExt)
                    body.put("regs", regs)

                    val previousResponses = requestParams.f
                    if (previousResponses != null) {
                        // Previous responses are the a list followed by the b list.
                        val responses = (previousResponses.a as Collection<Any?>) + (previousResponses.b as Iterable<Any?>)
                        if (!responses.isEmpty()) {
                            // the previous response is optional, so a failure here leaves it out
                            try {
                                val signals = ArrayList<com.quatador.mobile.ads.yahooaxidmanager.model.uss.d0>()
                                for (response in responses) {
                                    val responseSignals = (response as com.quatador.mobile.ads.yahooaxidmanager.model.uss.j0).e ?: emptyList<Any?>()
                                    signals.addAll(responseSignals as Iterable<com.quatador.mobile.ads.yahooaxidmanager.model.uss.d0>)
                                }
                                // The earliest time signal is the one named time with the smallest
                                // non-null b; values 30, 10 and 20 pick 10, and none found gives
                                // an empty signal list.
                                val timeSignals = signals.filter {
                                    it.a == "time" && it.b != null
                                }
                                val earliest = timeSignals.minByOrNull { it.b!! }
                                // Each response is copied through j0.a with the fixed arguments
                                // shown before being wrapped with the earliest signal in p0.
                                val trimmedResponses = responses.map {
                                    com.quatador.mobile.ads.yahooaxidmanager.model.uss.j0.a(
                                        it as com.quatador.mobile.ads.yahooaxidmanager.model.uss.j0,
                                        null,
                                        null,
                                        false,
                                        111
                                    )
                                }
                                val previousResponse = com.quatador.mobile.ads.yahooaxidmanager.model.uss.p0(
                                    trimmedResponses,
                                    listOfNotNull(earliest)
                                )
                                // The shared Json setup in utils.b serializes the wrapper, and the
                                // text is parsed back so previousResponse nests as an object under
                                // ext.
                                val json = com.quatador.mobile.ads.yahooaxidmanager.utils.b.a_6
                                val encodeToString = json.b(com.quatador.mobile.ads.yahooaxidmanager.model.uss.p0.Companion.serializer(),
                                    previousResponse)
                                val bodyExt = JSONObject()
                                bodyExt.put("previousResponse", JSONObject(encodeToString))
                                body.put("ext", bodyExt)
                            } catch (e: Exception) {
                            }
                        }
                    }

                    // Unlike the other kinds, empty A1, A3 or B values are left out here; for
                    // example an empty A1 with A3 value x gives A3=x;.
                    val cookies = StringBuilder()
                    val cookieProvider = com.quatador.mobile.ads.yahooaxidmanager.l1.d
                    if (cookieProvider != null) {
                        val a1Value = cookieProvider.a().value
                        if (a1Value.length > 0) {
                            cookies.append("A1=" + a1Value + ";")
                        }
                        val a3Cookie = cookieProvider.c()
                        if (a3Cookie != null) {
                            val a3Value = a3Cookie.value
                            if (a3Value.length > 0) {
                                cookies.append("A3=" + a3Value + ";")
                            }
                        }
                        val bCookie = cookieProvider.b().split(";")[0]
                        if (bCookie.length > 0) {
                            cookies.append(bCookie + ";")
                        }
                    }
                    // Y and T come from the request's own cookie list in request.a.e, first match
                    // by name.
                    val sessionCookies = request.a.e as Iterable<*>
                    val yCookie = sessionCookies.firstOrNull { (it as HttpCookie).name == "Y" } as HttpCookie?
                    if (yCookie != null) {
                        cookies.append(yCookie.name + "=" + yCookie.value + ";")
                    }
                    val tCookie = sessionCookies.firstOrNull { (it as HttpCookie).name == "T" } as HttpCookie?
                    if (tCookie != null) {
                        cookies.append(tCookie.name + "=" + tCookie.value + ";")
                    }
                    val cookieHeader = cookies.toString()
                    val startTime = System.currentTimeMillis()

                    // the API client is created once and shared
                    val apiLock = com.quatador.mobile.ads.yahooaxidmanager.z0.e
                    // Double-checked creation: the shared field is read without the lock, then
                    // read again inside it so only one thread builds the client.
                    var api = com.quatador.mobile.ads.yahooaxidmanager.z0.g
                    if (api == null) {
                        synchronized(apiLock) {
                            api = com.quatador.mobile.ads.yahooaxidmanager.z0.g
                            if (api == null) {
                                val clientBuilder = okhttp3.h0()
                                // The OkHttp client gets a timeout of z0.f seconds through b, and
                                // the service builder gets a fixed base URL, that client and the
                                // converter factory from utils.b.
                                clientBuilder.b(com.quatador.mobile.ads.yahooaxidmanager.z0.f, TimeUnit.SECONDS)
                                val client = okhttp3.i0(clientBuilder)
                                val retrofitBuilder = com.facebook.drawee.components.b(14, false)
                                retrofitBuilder.k("https://signal-service.portal.example/")
                                retrofitBuilder.a_6 = client
                                val converterFactory = com.quatador.mobile.ads.yahooaxidmanager.utils.b.a()
                                (retrofitBuilder.c_2 as ArrayList<Any?>).add(converterFactory)
                                val created = retrofitBuilder.l().n(com.quatador.mobile.ads.yahooaxidmanager.api.c::class.java)
                                api = created as com.quatador.mobile.ads.yahooaxidmanager.api.c
                                com.quatador.mobile.ads.yahooaxidmanager.z0.g = api
                            }
                        }
                    }
                    // api is non-null at this point, since it was either already set or created in
                    // the block above.
                    request.d = api!!.a(cookieHeader,
                        com.google.android.gms.measurement.internal.x.h(body.toString(), okhttp3.d.p("application/json")))
                    val callback = com.quatador.mobile.ads.yahooaxidmanager.y0(startTime, request, cookieHeader)
                    request.d?.g0(callback)
                }
            }
        }
    }

    /**
     * Resolves the store-review promise: a failed task rejects with RMUnsuccessfulTaskException,
     * and a successful task with null info rejects with RMTaskException.
     */
    override fun onComplete(task: Task<Any?>) {
        val promise = this.first as expo.modules.kotlin.l
        val handlerHolder = this.second as com.datadog.trace.logger.c
        val module = this.third as expo.modules.storereview.c
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo?
            if (reviewInfo != null) {
                val activity: Activity = module.getAppContext().g()
                // When b is true, no dialog opens and a task already holding null is used.
                val reviewFlow = if (reviewInfo.b()) {
                    expo.modules.kotlin.records.formatters.a.B(null)
                } else {
                    // Otherwise the Play dialog activity is started with the confirmation intent
                    // and the current system UI flags; its result receiver wraps the handler and
                    // the completion source, whose task is what the promise waits on.
                    val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", reviewInfo.a())
                    intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                    val completionSource = com.google.android.gms.tasks.i<Any?>()
                    intent.putExtra("result_receiver",
                        androidx.media3.session.legacy.f(handlerHolder.b as Handler?, completionSource))
                    activity.startActivity(intent)
                    completionSource.a
                }
                // The promise settles only when that flow task completes, through the listener
                // built from it.
                reviewFlow.addOnCompleteListener(expo.modules.location.b(promise))
                return
            }
            promise.h(RMTaskException())
            return
        }
        promise.h(RMUnsuccessfulTaskException())
    }

    /**
     * Kind 9 reports a render error and any other kind reports a dismissal; result is the
     * installation id. Each maps its enum through a static map, where a missing key gives null,
     * builds the event with a, applies e, sets the reason or type, and passes the built value to
     * transport.i.
     */
    override fun onSuccess(result: Any?) {
        when (this.kind) {
            9 -> {
                val displayCallbacks = this.first as com.google.firebase.inappmessaging.internal.g0
                val message = this.second as com.google.firebase.inappmessaging.model.h
                val errorReason = this.third as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
                val installationId = result as String
                val transport = displayCallbacks.a
                val renderErrorReason = com.google.firebase.inappmessaging.internal.g0.h.get(errorReason) as RenderErrorReason?
                val eventBuilder = displayCallbacks.a(message, installationId)
                eventBuilder.e()
                com.google.firebase.inappmessaging.c.q(eventBuilder.b as com.google.firebase.inappmessaging.c, renderErrorReason)
                transport.i((eventBuilder.b() as com.google.firebase.inappmessaging.c).b())
            }
            else -> {
                val displayCallbacks = this.first as com.google.firebase.inappmessaging.internal.g0
                val message = this.second as com.google.firebase.inappmessaging.model.h
                val dismissType = this.third as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
                val installationId = result as String
                val transport = displayCallbacks.a
                val type = com.google.firebase.inappmessaging.internal.g0.i.get(dismissType) as DismissType?
                val eventBuilder = displayCallbacks.a(message, installationId)
                eventBuilder.e()
                com.google.firebase.inappmessaging.c.p(eventBuilder.b as com.google.firebase.inappmessaging.c, type)
                transport.i((eventBuilder.b() as com.google.firebase.inappmessaging.c).b())
            }
        }
    }

    /**
     * Kind 12 decides whether fetched remote config is activated, and any other kind opens the
     * realtime config connection.
     */
    override fun then(task: Task<*>?): Any? {
        when (this.kind) {
            12 -> {
                val remoteConfig = this.first as com.google.firebase.remoteconfig.e
                val fetchedTask: Task<*> = this.second as Task<*>
                val activeTask: Task<*> = this.third as Task<*>
                // A failed or empty fetch resolves to false without activating.
                return if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as com.google.firebase.remoteconfig.internal.e
                    if (activeTask.isSuccessful) {
                        val active = activeTask.result as com.google.firebase.remoteconfig.internal.e?
                        if (active != null && fetched.c.equals(active.c)) {
                            return expo.modules.kotlin.records.formatters.a.B(false)
                        }
                    }
                    val activatedConfigs = remoteConfig.d
                    val executor: Executor = activatedConfigs.a_6
                    // Otherwise the fetched config is written on the activated store's executor, t
                    // runs next on that executor, and the final step runs on remoteConfig.b with
                    // d.
                    expo.modules.kotlin.records.formatters.a.m(androidx.media3.datasource.h(13, activatedConfigs, fetched), executor)
                        .n(executor, com.google.firebase.inappmessaging.internal.t(10, activatedConfigs, fetched))
                        .h(remoteConfig.b, com.google.firebase.remoteconfig.d(remoteConfig))
                } else {
                    expo.modules.kotlin.records.formatters.a.B(false)
                }
            }
            else -> {
                val realtime = this.first as com.google.firebase.remoteconfig.internal.j
                val tokenTask: Task<*> = this.second as Task<*>
                val idTask: Task<*> = this.third as Task<*>
                // The token task is checked before the id task, so when both failed the error
                // names the auth token.
                return if (!tokenTask.isSuccessful) {
                    expo.modules.kotlin.records.formatters.a.A(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.",
                        tokenTask.exception))
                } else if (!idTask.isSuccessful) {
                    expo.modules.kotlin.records.formatters.a.A(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.exception))
                } else {
                    // A failure opening the connection, or one thrown while realtime.i sets it up
                    // with the installation id and auth token, becomes a failed task holding
                    // FirebaseRemoteConfigClientException.
                    val connection = try {
                        var url: URL?
                        try {
                            url = URL(realtime.c(realtime.n))
                        } catch (malformedURLException: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                            url = null
                        }

                        val openedConnection = url!!.openConnection() as HttpURLConnection
                        val token = (tokenTask.result as com.google.firebase.installations.a).a
                        realtime.i(openedConnection, idTask.result as String, token)
                        openedConnection
                    } catch (iOException: IOException) {
                        return expo.modules.kotlin.records.formatters.a.A(FirebaseRemoteConfigClientException(
                            "Failed to open HTTP stream connection", iOException))
                    }
                    expo.modules.kotlin.records.formatters.a.B(connection)
                }
            }
        }
    }

    /**
     * Sets flag r to true, then stores the text in s and the flag in t, with a null flag stored as
     * false.
     */
    override fun invoke() {
        val sdk = this.first as com.quatador.mobile.ads.yahooaxidmanager.u
        val textValue = this.second as String
        val flagValue = this.third as Boolean?
        sdk.f.r.i(true)
        val state = sdk.f
        state.s.i(textValue)
        state.t.i(flagValue ?: false)
    }
}
