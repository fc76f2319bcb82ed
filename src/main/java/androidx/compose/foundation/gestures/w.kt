/*
 * Packs many unrelated deferred actions into one Function0: a_6 picks which body invoke() runs,
 * and b_4, c_2 and d carry that body's inputs, which are cast back to the types the body expects.
 * The bodies cover Compose scroll and layout work, lazy lists, pagers and composer change lists,
 * database opening, work progress updates, bridge result decoding, ad-id setup, privacy trap
 * dismissal, in-app messages, log trimming, a date-time result and certificate chain cleaning. No
 * state is shared between bodies, because each reads only its own three fields. If a tag is paired
 * with the wrong arguments, the call fails at that body's first cast.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import androidx.compose.material3.lj
import androidx.compose.runtime.internal.AtomicInt
import androidx.room.RoomDatabase
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import com.facebook.react.fabric.mounting.MountItemDispatcher
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
import com.quatador.mobile.ads.sponsoredmoments.utils.JsonUtils
import com.quatador.mobile.ads.yahooaxidmanager.AxidTask
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidRequester
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidService
import com.quatador.mobile.privacy.PrivacyAccount
import com.quatador.mobile.privacy.PrivacyAccounts
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyClient
import com.quatador.mobile.privacy.PrivacyClientTask
import com.quatador.mobile.privacy.PrivacyDispatchers
import com.quatador.mobile.privacy.PrivacyLog
import com.quatador.mobile.privacy.ShownTrap
import com.quatador.mobile.privacy.Trap
import com.dratemex.mobile.client.android.player.SafeExoPlayerListenerAdapter
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.evnolin.mobile.acookieprovider.ACookieProviders
import com.yahoo.rn.video.YahooVideoView
import com.yahoo.ynews.nativeconsent.ConsentTrapActivity
import com.yahoo.ynews.nativeconsent.TrapDismissal
import com.yahoo.ynews.nativeinappmessaging.InAppMessagePresenter
import expo.modules.ui.DatePickerResult
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tags 0 to 20 select a named body, and any other value falls through to the else body. An unknown
 * tag therefore runs the certificate-cleaning branch instead of failing at the dispatch.
 */
class w(
    @JvmField val b_4: Any?,
    @JvmField val a_6: Int,
    @JvmField val c_2: Any?,
    @JvmField val d: Any?,
) : Function0<Any?> {

    /**
     * Fixes the tag at 4 and places the composer, change list and slot table in b_4, c_2 and d,
     * the order that branch casts them in.
     */
    constructor(
        b_4: androidx.compose.runtime.f0?,
        c_2: androidx.compose.runtime.composer.gapbuffer.changelist.a?,
        d: androidx.compose.runtime.composer.gapbuffer.g?,
        scope: androidx.compose.runtime.t0?,
    ) : this(b_4, 4, c_2, d)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch's last expression is the return value. Branches that only act end in Unit,
        // branch 8 ends in null, and the rest return what their helper returns.
        return when (a_6) {
            0 -> {
                val node = b_4 as x
                val layoutState = c_2 as i3
                val container = d as r
                val requests = node.t_2
                // Completes pending requests from the end of the queue until one is not yet satisfied.
                while (true) {
                    val vector = requests.a_6
                    var size = vector.c
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // Targets the last entry. A null rectangle from its provider counts as
                    // satisfied, so that entry is resumed rather than stopping the loop. The loop
                    // stops only on a non-null rectangle that x.o1 rejects.
                    size--
                    val rect = (vector.a[size] as u).a.invoke() as androidx.compose.ui.geometry.c?
                    if (if (rect == null) false else !x.o1(node, rect, 0L, 0L, 3)) {
                        break
                    }
                    // Removes the same last entry that was just checked and resumes its
                    // continuation with Unit. The next pass then tests the new last entry.
                    val pending = requests.a_6
                    (pending.l(pending.c - 1) as u).b.resumeWith(Result.success(Unit))
                }
                // When node.u is set, the rectangle from node.s is checked with the same x.o1
                // test. The flag is cleared only if that test passes, so a null rectangle leaves
                // it set.
                if (node.u) {
                    val focusedRect = node.s.invoke() as androidx.compose.ui.geometry.c?
                    if (focusedRect != null && x.o1(node, focusedRect, 0L, 0L, 3)) {
                        node.u = false
                    }
                }
                // Runs after the queue loop has finished and overwrites layoutState.e on every
                // invocation.
                layoutState.e = x.m1(node, container, 0L)
                Unit
            }
            1 -> {
                val intervalContentState = b_4 as androidx.compose.runtime.w<*>
                val state = c_2 as androidx.compose.foundation.lazy.z
                val itemScope = d as androidx.compose.foundation.lazy.c
                // Both states are read at invoke time, so each call sees the current interval
                // content and range rather than values captured when this object was built.
                val intervalContent = intervalContentState.value as androidx.compose.foundation.lazy.i
                val keyIndexMap = androidx.compose.foundation.lazy.layout.e1(
                    state.e_2.f.value as IntRange,
                    intervalContent,
                )
                androidx.compose.foundation.lazy.k(state, intervalContent, itemScope, keyIndexMap)
            }
            2 -> {
                val pageContentState = b_4 as androidx.compose.runtime.b1<*>
                val keyState = c_2 as androidx.compose.runtime.b1<*>
                val pageCount = d as Function0<Any?>
                // Page content, key function and page count are read fresh on each call. The count
                // is taken as a Number and truncated with toInt(), so a Long or Double provider is
                // also accepted.
                androidx.compose.foundation.pager.v(
                    pageContentState.value as kotlin.jvm.functions.n<Any?, Any?, Any?, Any?, Unit>,
                    keyState.value as Function1<Any?, Any>?,
                    (pageCount.invoke() as Number).toInt(),
                )
            }
            3 -> {
                val requester = b_4 as androidx.compose.foundation.relocation.f
                // A null rectangle from f.m1 skips the offset step, and the branch returns null.
                val rect = androidx.compose.foundation.relocation.f.m1(
                    requester,
                    c_2 as androidx.compose.ui.node.b1,
                    d as Function0<Any?>,
                )
                val result: androidx.compose.ui.geometry.c?
                if (rect != null) {
                    val scrollNode = requester.o
                    // Checks placement before the offset is read. The message passed to
                    // internal.a.c states the precondition that parents be placed first.
                    if (androidx.compose.ui.unit.l.b(scrollNode.v_2, y.a)) {
                        androidx.compose.foundation.internal.a.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping both packed sign bits negates the scroll offset.
                    result = rect.j(scrollNode.q1(rect, scrollNode.n1(), 0L) xor 0x8000000080000000UL.toLong())
                } else {
                    result = null
                }
                result
            }
            4 -> {
                val composer = b_4 as androidx.compose.runtime.f0
                val changeList = c_2 as androidx.compose.runtime.composer.gapbuffer.changelist.a
                val slotTable = d as androidx.compose.runtime.composer.gapbuffer.g
                val changeListWriter = composer.M
                val savedChangeList = changeListWriter.b
                // Swaps in the given change list, slot table and cleared saved state, runs
                // composer.C(null, null), then restores each field through nested finally blocks.
                // An exception from C still leaves the composer with its earlier values.
                try {
                    changeListWriter.b = changeList
                    val savedSlotTable = composer.G
                    val savedIntArray = composer.o_2
                    val savedScopes = composer.v
                    // o_2 and v are cleared rather than replaced, so C runs without them. The
                    // inner finally puts the saved values back.
                    composer.o_2 = null
                    composer.v = null
                    try {
                        composer.G = slotTable
                        val savedFlag = changeListWriter.e
                        try {
                            // Flag e is forced to false only for the duration of C and then
                            // restored to whatever it held before.
                            changeListWriter.e = false
                            composer.C(null, null)
                        } finally {
                            changeListWriter.e = savedFlag
                        }
                    } finally {
                        composer.G = savedSlotTable
                        composer.o_2 = savedIntArray
                        composer.v = savedScopes
                    }
                } finally {
                    changeListWriter.b = savedChangeList
                }
                Unit
            }
            5 -> {
                val anchor = b_4 as androidx.compose.runtime.composer.gapbuffer.b?
                val reader = c_2 as androidx.compose.runtime.composer.gapbuffer.k
                val changes = d as androidx.compose.runtime.composer.gapbuffer.changelist.k0
                if (anchor != null) {
                    // Moves the reader by the anchor's index minus reader.t. For example, an index
                    // of 12 with t at 5 gives an argument of 7. With no anchor the reader is left
                    // where it is.
                    reader.a(reader.c(anchor) - reader.t)
                }
                val trace = com.datadog.android.okhttp.internal.utils.a.H(reader, null, reader.t, null)
                    as List<androidx.compose.runtime.tooling.b>
                val last = trace.lastOrNull()
                val location: Int? = if (last != null) last.c else null
                // Frames are looked up by the c of the last trace entry. An empty trace gives a
                // null location, and the frames are then used exactly as returned.
                var frames: List<androidx.compose.runtime.tooling.b> = changes.e(location)
                if (location != null && !frames.isEmpty()) {
                    val first = frames.first()
                    val rest = frames.drop(1)
                    // For frames [f1, f2] and location 40, the result is [b(f1.a, f1.b, 40), f2].
                    // Only the head frame is rebuilt.
                    frames = listOf(androidx.compose.runtime.tooling.b(first.a, first.b, location)) + rest
                }
                // The combined trace lists the reader-derived entries first, followed by the
                // adjusted frames, and is paired with changes.g().
                androidx.compose.runtime.tooling.a(trace + frames, changes.g())
            }
            6 -> {
                val scope = b_4 as androidx.compose.runtime.internal.a
                val holder = c_2 as com.facebook.fresco.animation.bitmap.preparation.c
                val token = d as Ref.IntRef
                // scope.a() runs before the counter is read.
                scope.a()
                val counter: AtomicInteger = holder.c_2 as AtomicInt
                val expected = token.element
                var current: Int
                // Decrements only while bits 27-30 still hold the captured token.
                do {
                    // When the token bits differ, the compareAndSet writes current back unchanged
                    // and the loop ends with no change. A compareAndSet that fails because of a
                    // concurrent write rereads and retests. For example, with expected 2 and
                    // current (2 shl 27) + 5, the stored value becomes (2 shl 27) + 4.
                    current = counter.get()
                } while (!counter.compareAndSet(current, if (((current ushr 27) and 0xf) == expected) current - 1 else current))
                Unit
            }
            7 -> {
                val opener = b_4 as androidx.constraintlayout.core.widgets.analyzer.e
                val driverHolder = c_2 as androidx.work.impl.model.c
                val fileName = d as String
                // Flag c is set only around the e.a call, so a nested open during that setup hits
                // this exception.
                if (opener.c) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                // The connection comes from the driver in driverHolder.a_6 for the given file
                // name, and it is returned by both branches.
                val connection = (driverHolder.a_6 as androidx.sqlite.b).b(fileName)
                if (!opener.b_4) {
                    try {
                        opener.c = true
                        androidx.constraintlayout.core.widgets.analyzer.e.a(opener, connection)
                    } finally {
                        opener.c = false
                    }
                } else {
                    androidx.constraintlayout.core.widgets.analyzer.e.f(connection)
                    if ((opener.d_2 as androidx.room.e).g == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                        okhttp3.internal.platform.android.g.o(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        okhttp3.internal.platform.android.g.o(connection, "PRAGMA synchronous = FULL")
                    }
                    (opener.e as androidx.emoji2.text.g).d(connection)
                }
                connection
            }
            8 -> {
                val updater = b_4 as androidx.work.impl.utils.q
                val id = c_2 as UUID
                val progress = d as androidx.work.g
                val workSpecId = id.toString()
                val logger = androidx.work.u.e()
                val tag = androidx.work.impl.utils.q.c
                logger.a(tag, "Updating progress for $id ($progress)")
                val database: WorkDatabase = updater.a
                // database.c() runs before the work, y() is reached only if no exception occurs
                // first, and h() always runs in the finally.
                database.c()
                try {
                    val workSpec = database.G().j(workSpecId)
                    // A missing work spec raises this exception. The catch logs it and rethrows
                    // it, and the finally still runs.
                    if (workSpec == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Progress is written only for a RUNNING spec. Any other state logs a warning
                    // and still reaches database.y().
                    if (workSpec.b == WorkInfo.State.RUNNING) {
                        val workProgress = androidx.work.impl.model.m(workSpecId, progress)
                        val progressDao = database.F()
                        val roomDatabase: androidx.room.c0 = progressDao.a_6 as WorkDatabase_Impl
                        // The progress DAO's own database gets b() and c() before the write and
                        // h() after it, nested inside the outer pair. Its y() runs only after G
                        // returns.
                        roomDatabase.b()
                        roomDatabase.c()
                        try {
                            (progressDao.b_4 as androidx.work.impl.model.b).G(workProgress)
                            roomDatabase.y()
                        } finally {
                            roomDatabase.h()
                        }
                    } else {
                        androidx.work.u.e()
                            .h(tag, "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
                    }
                    database.y()
                } catch (e: Throwable) {
                    androidx.work.u.e().d(tag, "Error updating Worker progress", e)
                    throw e
                } finally {
                    database.h()
                }
                null
            }
            9 -> {
                val endpoint = b_4 as app.cash.zipline.internal.bridge.a0
                val serializer = c_2 as app.cash.zipline.internal.bridge.a
                val resultOrCallbackJson = d as String
                val decoder = endpoint.c.k
                val references = decoder.d_2 as ArrayList<Any?>
                // The list in decoder.d_2 is cleared and then passed to bridge.e with the decoded
                // value, so it starts empty on each call.
                references.clear()
                val decoded = JsonUtils.decodeFromString(
                    (decoder.b_4 as app.cash.zipline.internal.bridge.h).j,
                    serializer,
                    resultOrCallbackJson,
                ) as app.cash.zipline.internal.bridge.h0
                app.cash.zipline.internal.bridge.e(decoded, resultOrCallbackJson, references)
            }
            10 -> {
                val traceLogger = b_4 as com.datadog.trace.logger.c
                // Passes the logger's b as the first argument, followed by the message in c_2 and
                // the argument array in d.
                com.datadog.trace.logger.c.v(traceLogger.b as String, c_2 as String, d as Array<Any?>)
            }
            11 -> MountItemDispatcher.a(
                b_4 as List<Any?>,
                c_2 as com.facebook.react.animated.l,
                d as MountItemDispatcher,
            )
            12 -> {
                val manager = b_4 as YahooAxidManager
                val startedRef = c_2 as Ref.BooleanRef
                val context = d as Context
                // Returns immediately if setup already ran. initialized is set only at the end,
                // after the task is submitted.
                if (manager.initialized) {
                    Unit
                } else {
                    // Only this path sets startedRef, so the caller can tell that this call
                    // performed the setup.
                    startedRef.element = true
                    val applicationContext: Context? = context.applicationContext
                    // Only a weak reference to the application context is kept. A null application
                    // context stores null.
                    manager.contextRef = if (applicationContext != null) WeakReference(applicationContext) else null
                    manager.acookieProvider = ACookieProviders.getInstance(context)
                    manager.consentSource = com.google.android.exoplayer2.audio.d(PrivacyClient.consentSource(context))
                    val storageManager = androidx.media3.exoplayer.video.l(context.applicationContext)
                    manager.storageManager = storageManager
                    val requester = YahooAxidRequester()
                    manager.requester = requester
                    manager.service = YahooAxidService(requester, storageManager)
                    manager.graph().isEnabled = true
                    // An exception from execute is logged and not rethrown, so initialized still
                    // becomes true.
                    try {
                        manager.graph().execute(AxidTask(manager, 1))
                    } catch (e: Exception) {
                        Log.e(YahooAxidManager.TAG, "Graph initialization failed", e)
                    }
                    manager.initialized = true
                    Unit
                }
            }
            13 -> SafeExoPlayerListenerAdapter.dispatchSafely(
                b_4 as SafeExoPlayerListenerAdapter,
                c_2 as androidx.media3.common.v,
                d as androidx.media3.exoplayer.e,
            )
            14 -> YahooVideoView.attachPlayerView(b_4 as YahooVideoView, c_2 as ViewGroup, d as PlayerView)
            15 -> {
                val activity = b_4 as ConsentTrapActivity
                val account = c_2 as PrivacyAccount
                val dismissal = d as TrapDismissal
                val client = PrivacyClient.getInstance(activity.applicationContext)
                val queryParams: Map<String, String?> = dismissal.queryParams
                val lastProvidedTrapId = client.lastProvidedTrapId
                val guid = PrivacyAccounts.guidOf(account)
                val dismissEvent = com.datadog.trace.logger.c(24)
                dismissEvent.b = account
                dismissEvent.A(guid)
                val context = client.context
                dismissEvent.D(context, "privacy_dismiss_trap")
                PrivacyCache.applyDismissState(context, PrivacyCache.dismissStateOf(context, account))
                // The trap id comes from the query params first, then from the client's last
                // provided id, then from the latest cached trap. It stays null only when all three
                // are absent.
                var trapId = queryParams["trapId"]
                if (trapId == null) {
                    trapId = lastProvidedTrapId.get()
                    if (trapId == null) {
                        val latest = PrivacyCache.latestTrap(context, account)
                        trapId = if (latest != null) Trap.idOf(latest) else null
                    }
                }
                // Finds the cached trap with a matching id. With no id or no match, trapJson is
                // null.
                val trapJson: JSONObject? = if (trapId != null) {
                    PrivacyCache.traps(context, account).firstOrNull { Trap.idOf(it.json) == trapId }?.json
                } else {
                    null
                }
                val isTrapShown: Boolean
                // A hard-consent trap dismissed with no query params counts as not shown. Every
                // other case, including an unknown trap, counts as shown. For example,
                // isHardConsent true with empty params gives false, so the trap stays cached and
                // its pending flag is kept.
                if (trapJson != null && trapJson.optBoolean("isHardConsent", false) && queryParams.isEmpty()) {
                    isTrapShown = false
                } else {
                    isTrapShown = true
                }
                PrivacyLog.debug(
                    "privacy-trap",
                    "onDismissTrap: guid = $guid, trapId = $trapId, lastProvidedTrapId = ${lastProvidedTrapId.get()}, isTrapShown = $isTrapShown\nqueryParams = $queryParams",
                )
                // Clears lastProvidedTrapId only while it still holds the same trapId object,
                // retrying a failed compareAndSet. If another value has been stored, it logs a
                // warning and stops. When both values are null, the first compareAndSet succeeds.
                while (!lastProvidedTrapId.compareAndSet(trapId, null)) {
                    if (lastProvidedTrapId.get() !== trapId) {
                        PrivacyLog.warn("privacy-trap", "Trap ID mismatch.", null)
                        break
                    }
                }
                if (isTrapShown) {
                    // The pending hard-consent flag is cleared only for a shown trap marked as
                    // hard consent.
                    if (trapJson != null && trapJson.optBoolean("isHardConsent", false)) {
                        PrivacyCache.setHardConsentPending(guid, false)
                    }
                    if (trapJson != null && trapJson.optBoolean("addCache", false)) {
                        // A trap that asks to be cached gets an entry with its id and the current
                        // time. This entry replaces any shown-trap entry with the same id or is
                        // appended, and the list is then saved under the account's guid.
                        val shownId = Trap.idOf(trapJson)
                        val shownAt = System.currentTimeMillis()
                        val cacheGuid = PrivacyAccounts.guidOf(account)
                        val entry = JSONObject()
                        entry.put("id", shownId)
                        entry.put("lastShownAt", shownAt)
                        val shownTraps = PrivacyCache.shownTraps(context, account)
                        val index = shownTraps.indexOfFirst { ShownTrap.idOf(it.json) == ShownTrap.idOf(entry) }
                        if (index >= 0) {
                            shownTraps[index] = ShownTrap(entry)
                        } else {
                            shownTraps.add(ShownTrap(entry))
                        }
                        PrivacyCache.saveShownTraps(context, cacheGuid, shownTraps)
                    }
                    if (trapId != null) {
                        // Rewrites the cached trap list without the dismissed id. Traps with other
                        // ids keep their order.
                        val remaining = JSONArray()
                        for (trap in PrivacyCache.traps(context, account)) {
                            val json = trap.json
                            if (Trap.idOf(json) != trapId) {
                                remaining.put(json)
                            }
                        }
                        PrivacyCache.putString(
                            context,
                            PrivacyCache.key(PrivacyAccounts.guidOf(account), "traps"),
                            remaining.toString(),
                        )
                    }
                }
                val gucCookie = queryParams["guc"]
                val recheckTime = queryParams["recheckTime"]
                // The cookie and recheck time are saved only when both params are non-empty.
                if (!TextUtils.isEmpty(gucCookie) && !TextUtils.isEmpty(recheckTime)) {
                    PrivacyCache.putString(
                        context,
                        PrivacyCache.key(PrivacyAccounts.guidOf(account), "guc_cookie"),
                        gucCookie,
                    )
                    // recheckTime is read as seconds and turned into milliseconds, and a past time
                    // is raised to now. For example, 1000 gives 1000000 ms, which is earlier than
                    // now, so now is stored. A non-numeric value makes toLong() throw.
                    val recheckAt = recheckTime!!.toLong() * 1000
                    val now = System.currentTimeMillis()
                    PrivacyCache.setRecheckTime(context, account, if (recheckAt < now) now else recheckAt)
                    val saveEvent = com.datadog.trace.logger.c(24)
                    saveEvent.A(guid)
                    saveEvent.b = account
                    (saveEvent.a_6 as HashMap<String, String>)["guc_cookie"] = gucCookie ?: "null"
                    // With no trap JSON, or no url in it, the event gets an empty url.
                    val url = trapJson?.optString("url", "") ?: ""
                    saveEvent.Q(url)
                    com.datadog.trace.logger.c.E(context, saveEvent, "privacy_dismiss_trap_save_guc")
                }
                // Only a shown trap records the dismissal in the cache and queues a
                // PrivacyClientTask on the background dispatcher.
                if (isTrapShown) {
                    PrivacyCache.onTrapDismissed(context, account)
                    PrivacyDispatchers.background.dispatch(PrivacyClientTask(client, account, 0))
                }
                Unit
            }
            16 -> {
                val presenter = b_4 as InAppMessagePresenter
                val campaignId = c_2 as String
                val action = d as Function2<Any?, Any?, Any?>
                val message = presenter.message
                val callbacks = presenter.callbacks
                // Runs action only while the presenter still holds a message and callbacks for
                // this campaign id. A newer campaign makes the call do nothing.
                if (message != null && callbacks != null && presenter.campaignId == campaignId) {
                    action.invoke(message, callbacks)
                }
                Unit
            }
            17 -> {
                val message = b_4 as com.google.firebase.inappmessaging.model.h
                val callbacks = c_2 as com.google.firebase.inappmessaging.t
                val presenter = d as InAppMessagePresenter
                val rawId = message.b.c_2 as String
                // A blank id is treated as missing: the callbacks are completed with a render
                // error and nothing is displayed.
                val campaignId: String? = if (!rawId.isBlank()) rawId else null
                if (campaignId == null) {
                    Log.w("FiamDisplay", "campaign arrived without an id; completing as a render error")
                    (callbacks as com.google.firebase.inappmessaging.internal.p)
                        .a(InAppMessagingErrorReason.UNSPECIFIED_RENDER_ERROR)
                    Unit
                } else {
                    // Earlier callbacks still held by the presenter are completed with a render
                    // error before being replaced, so they are not dropped without a result.
                    val previous = presenter.callbacks
                    if (previous != null) {
                        Log.w("FiamDisplay", "campaign superseded by a newer one before it completed")
                        (previous as com.google.firebase.inappmessaging.internal.p)
                            .a(InAppMessagingErrorReason.UNSPECIFIED_RENDER_ERROR)
                    }
                    // All three fields are set before display(), so display() sees the new
                    // campaign.
                    presenter.message = message
                    presenter.callbacks = callbacks
                    presenter.campaignId = campaignId
                    presenter.display()
                    Unit
                }
            }
            18 -> {
                val logFile = b_4 as expo.modules.core.logging.f
                val filter = c_2 as androidx.compose.foundation.text.b
                val completion = d as Function1<Any?, Any?>
                try {
                    // Keeps the lines for which filter returns true and rewrites the whole file
                    // with them joined by newlines, using the platform default charset. The last
                    // line gets no trailing newline.
                    val lines = logFile.c()
                    val kept = ArrayList<Any?>()
                    for (line in lines) {
                        if (filter.invoke(line) as Boolean) {
                            kept.add(line)
                        }
                    }
                    File(logFile.a).writeText(kept.joinToString("\n"), Charset.defaultCharset())
                    completion.invoke(null)
                } catch (e: Throwable) {
                    // A failure while reading, filtering or writing reaches completion wrapped in
                    // an Exception. Success passes null.
                    completion.invoke(Exception(e))
                }
                Unit
            }
            19 -> {
                val selectedDate = b_4 as Long?
                val timeState = c_2 as lj
                val onResult = d as Function1<Any?, Any?>
                // Starts from the current time when no date is selected, and from selectedDate
                // otherwise.
                val instance = Calendar.getInstance()
                if (selectedDate != null) {
                    instance.timeInMillis = selectedDate
                }
                // Calendar field 11 is HOUR_OF_DAY and field 12 is MINUTE, so the picked hour and
                // minute replace the date's own. Seconds and milliseconds keep their earlier
                // values.
                instance.set(11, timeState.k())
                instance.set(12, timeState.i())
                onResult.invoke(DatePickerResult(instance.time.time))
                Unit
            }
            20 -> {
                val pinner = b_4 as okhttp3.m
                var chain = c_2 as List<Certificate>
                val hostname = d as String
                val cleaner = pinner.b
                // Without a cleaner, or when the cleaner returns null, the chain is used as given.
                if (cleaner != null) {
                    val cleaned = cleaner.h(hostname, chain)
                    if (cleaned != null) {
                        chain = cleaned
                    }
                }
                // Every certificate is cast to X509Certificate, so a non-X.509 entry throws
                // ClassCastException.
                chain.map { certificate -> certificate as X509Certificate }
            }
            else -> {
                val pinner = b_4 as okhttp3.m
                val handshake = c_2 as okhttp3.x
                val address = d as okhttp3.a
                // Unlike branch 20, this branch requires pinner.b and throws NullPointerException
                // when it is null. It cleans the handshake's peer certificates for the name in
                // address.i.d and returns the cleaner's result.
                val cleaner = pinner.b!!
                val peerCertificates = handshake.a()
                cleaner.h(address.i.d, peerCertificates)
            }
        }
    }
}
