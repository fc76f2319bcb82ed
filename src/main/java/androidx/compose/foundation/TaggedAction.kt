/*
 * Wraps many unrelated deferred actions in one callable, selected by an integer kind and fed two
 * untyped operands. The first constructor stores the kind and both operands; the secondary
 * constructors map onto it and drop their extra arguments. Each invoke call casts first and second
 * to the types its branch expects, runs one short step, and returns either a computed value or
 * Unit. No state is shared between kinds. The only state an instance changes is whatever its
 * operands hold, such as the sign stored in kind 7's counter.
 */
package androidx.compose.foundation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.text.n2
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.ui.platform.o2
import androidx.compose.ui.platform.AdRefreshLifecycleObserver
import androidx.compose.ui.platform.y2
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.views.modal.ReactModalHostManager
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.SafeExoPlayerListenerAdapter
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.ArrayList
import kotlin.collections.CollectionsKt
import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange

/**
 * The kind and the operands must match. A branch casts without checking, so a wrong pairing throws
 * ClassCastException only when invoke runs, not at construction. Any kind not matched below falls
 * through to the final else branch.
 */
class TaggedAction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {

    /**
     * Always builds kind 22 from the view model and the ad unit string. The source and flags
     * arguments are accepted but not stored, so kind 22 never sees them.
     */
    constructor(
        viewModel: com.quatador.mobile.ads.sponsoredmoments.ui.view.l?,
        adUnitString: String?,
        source: com.quatador.mobile.ads.sponsoredmoments.ui.c?,
        flags: Int
    ) : this(
        22,
        viewModel,
        adUnitString
    )

    /**
     * Each invocation repeats its casts and reads its operands again, so the result reflects the
     * operands' state at call time rather than at construction.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val task = first as l
                val view = second as androidx.compose.ui.node.f0
                val shape = task.p
                // The result of p.a is stored into u, and it depends on the node's current layout
                // direction. Calling this again after a direction change overwrites u with a fresh
                // value.
                task.u = shape.a(view.a_6.j(), view.getLayoutDirection(), view)
                return Unit
            }
            1 -> {
                val modifierRef = first as Ref.ObjectRef<Any?>
                val view = second as m0
                // The helper result is written through the Ref so the caller that owns the
                // ObjectRef can read it after invoke returns, since this branch itself returns
                // Unit.
                val view2 = androidx.compose.ui.node.k.h(view, androidx.compose.ui.layout.k1.a)
                modifierRef.element = view2
                return Unit
            }
            2 -> {
                val state = first as androidx.compose.runtime.w
                val activateIO = second as androidx.compose.foundation.lazy.grid.y
                val gridState = state.getValue() as androidx.compose.foundation.lazy.grid.g
                // Both values are read from state holders at call time, so the returned object is
                // built from the current item range and the current state value.
                val listState = activateIO.d.f.getValue() as IntRange
                val listState2 = androidx.compose.foundation.lazy.layout.e1(listState, gridState)
                return androidx.compose.foundation.lazy.grid.h(activateIO, gridState, listState2)
            }
            3 -> {
                val registry = first as androidx.compose.runtime.saveable.f
                val wrapper = second as androidx.compose.runtime.saveable.d
                // An empty map is passed as the initial saved values, so the created object starts
                // with nothing restored.
                val emptyMap = kotlin.collections.n0.e()
                return androidx.compose.foundation.lazy.layout.c1(registry, emptyMap, wrapper)
            }
            4 -> {
                val source = first as androidx.compose.ui.text.input.c0
                val state = second as androidx.compose.runtime.b1
                val state2 = state.getValue() as androidx.compose.ui.text.input.c0

                // The state is written only when q0.c reports that b differs or when c differs.
                // Skipping an equal value avoids a needless state write that would notify readers.
                if (!androidx.compose.ui.text.q0.c(source.b, state2.b) || source.c != state2.c) {
                    state.setValue(source)
                }
                return Unit
            }
            5 -> {
                val modifierState = first as n2?
                val initialInputState = second as androidx.compose.ui.text.g?
                val previousGapBuffer = modifierState?.b
                // If either the state or its pending list c is null, the caller's fallback value
                // is returned unchanged and nothing is written back.
                val editProcessor = modifierState?.c ?: return initialInputState

                // With an empty list, the previous b is kept as is. Otherwise a q1 wrapper is
                // built around it, every entry is applied to that same wrapper in list order, and
                // the wrapper's resulting b becomes the new value.
                val nextGapBufferWithSelection = if (editProcessor.isEmpty()) {
                    previousGapBuffer
                } else {
                    val nextGapBufferWithSelection = androidx.compose.foundation.text.q1(previousGapBuffer)

                    editProcessor.forEach {
                        it.invoke(nextGapBufferWithSelection)
                    }
                    nextGapBufferWithSelection.b
                }

                // The new value is stored back into the state before returning, so the next call
                // starts from it. A null result still falls back to the caller's value.
                modifierState.b = nextGapBufferWithSelection
                return nextGapBufferWithSelection ?: initialInputState
            }
            6 -> {
                val state = first as androidx.compose.ui.text.e
                val annotatedString = second as o2
                val stringAnnotation = state.a_6 as androidx.compose.ui.text.m

                // Only annotations of type l are opened. Any other annotation type makes this a
                // no-op.
                if (stringAnnotation is androidx.compose.ui.text.l) {
                    try {
                        val url = stringAnnotation.a
                        try {
                            (annotatedString as androidx.compose.ui.platform.l0).a.startActivity(
                                Intent("android.intent.action.VIEW", Uri.parse(url))
                            )
                        } catch (e: ActivityNotFoundException) {
                            // ActivityNotFoundException is rethrown as IllegalArgumentException
                            // with the URL in its message, so the outer catch below can discard
                            // it.
                            throw IllegalArgumentException("Can't open $url" + '.', e)
                        }
                    } catch (e: IllegalArgumentException) {
                        // A link that cannot be opened is ignored
                    }
                }
                return Unit
            }
            7 -> {
                val legacyTextFieldState = first as androidx.compose.foundation.text.input.internal.a1
                val intRef = second as Ref.IntRef

                legacyTextFieldState.t.d()
                // The step is 1 only when n_2 is set and the looked-up platform object's a()
                // returns true. In every other case it is 2.
                val step = if (legacyTextFieldState.n_2 &&
                    (androidx.compose.ui.node.k.h(
                        legacyTextFieldState,
                        androidx.compose.ui.platform.g1.v
                    ) as y2 as androidx.compose.ui.platform.v1).a()
                ) 1 else 2
                // The sign flips on every call
                val element = intRef.element
                intRef.element = element * -1
                // Returns the step times the old sign. Starting from element = 1 with step 2, the
                // calls return 2, then -2, then 2, because each call negates the stored value.
                return step * element
            }
            8 -> {
                val textFieldSelectionState = first as androidx.compose.foundation.text.input.internal.selection.s
                val legacyTextFieldState = second as androidx.compose.foundation.text.input.internal.j1
                val isInTouchMode = legacyTextFieldState.z

                if (!textFieldSelectionState.d && isInTouchMode.n_2) {
                    androidx.compose.ui.focus.h0.u1(isInTouchMode.v)
                }
                return Unit
            }
            9 -> {
                val textFieldState = first as androidx.compose.foundation.text.input.internal.w1
                val inputTransformation = second as androidx.compose.foundation.text.input.internal.u0
                val text = textFieldState.a_6.b()
                val layoutResult = textFieldState.d.getValue() as androidx.compose.foundation.text.input.internal.t0
                // The mapping records every replacement by its position in the output. Later it
                // translates the selection and the composition from the old text into the new
                // text.
                val offsetMapping = androidx.compose.foundation.text.input.internal.p0(0, 0.toByte())
                val builder = StringBuilder()
                var changed = false
                var index = 0

                // Line feeds become spaces and carriage returns become U+FEFF
                while (index < text.c.length) {
                    val codePoint = Character.codePointAt(text, index)
                    val replacement = when (codePoint) {
                        10 -> 32
                        13 -> 65279
                        else -> codePoint
                    }
                    val charCount = Character.charCount(codePoint)
                    if (replacement != codePoint) {
                        // An entry covers the output range [builder.length, builder.length +
                        // charCount) and the replacement's length. For "a\nb", the line feed at
                        // index 1 records (1, 2, 1) and the output becomes "a b".
                        offsetMapping.n(builder.length, builder.length + charCount, Character.charCount(replacement))
                        changed = true
                    }
                    builder.appendCodePoint(replacement)
                    // The index advances by the original code point's char count, so surrogate
                    // pairs are stepped over whole and are never split.
                    index += charCount
                }

                val result = builder.toString()
                // The original text is kept when nothing was replaced. Because of that, the
                // identity check below returns null, meaning no transformation applied.
                val sequence: CharSequence = if (changed) result else text
                if (sequence !== text) {
                    val selection = androidx.compose.foundation.text.input.internal.u0.c(text.d_2, offsetMapping, layoutResult)
                    val composition = text.e
                    // A composition range is remapped only when one exists, otherwise null is
                    // passed on. The selection is always remapped, using the same mapping and
                    // layout result.
                    val mappedComposition = if (composition != null) {
                        androidx.compose.ui.text.q0(
                            androidx.compose.foundation.text.input.internal.u0.c(composition.a, offsetMapping, layoutResult)
                        )
                    } else {
                        null
                    }
                    val transformed = androidx.compose.foundation.text.input.b(
                        sequence, selection, mappedComposition, null, null, null, 56
                    )
                    // The transformed value is returned together with the mapping, so the caller
                    // can convert offsets between the old text and the new text.
                    return androidx.compose.foundation.text.input.internal.u1(transformed, offsetMapping)
                }
                return null
            }
            10 -> {
                val snapshotInt = first as androidx.compose.runtime.z1
                val invalidateScope = second as androidx.compose.runtime.v1
                // The scope is invoked only while the atomic counter reads zero. Any nonzero value
                // skips it.
                if ((snapshotInt.a as AtomicInt).get() == 0) {
                    invalidateScope.invoke()
                }
                return Unit
            }
            11 -> {
                val stateCatalog = first as androidx.collection.v0
                val gapBuffer = second as androidx.compose.runtime.o
                val objects = stateCatalog.b
                val slotTable = stateCatalog.a_6

                // Iteration covers metadata words 0 through size - 2. An array of fewer than two
                // words makes slots negative and skips the loop entirely.
                val slots = slotTable.size - 2

                // Walks the metadata words and visits every occupied slot
                if (slots >= 0) {
                    var group = 0
                    while (true) {
                        val mask = slotTable[group]
                        if (mask.inv() shl 7 and mask and -9187201950435737472L != -9187201950435737472L) {
                            // n is 8 for every word before the last and 7 for the last. For group
                            // < slots, (group - slots).inv() is non-negative and shifts to 0. At
                            // group == slots, 0.inv() is -1 and shifts to 1.
                            val n = 8 - ((group - slots).inv() ushr 31)

                            for (slot in 0 until n) {
                                // A byte value below 128 marks its slot as occupied. For those
                                // slots, the object at index group * 8 + slot is passed to z.
                                if ((mask ushr (slot shl 3) and 0xffL) < 128L) {
                                    gapBuffer.z(objects[(group shl 3) + slot])
                                }
                            }

                            // A short count happens only on the last word, so the loop stops right
                            // after visiting it.
                            if (n != 8) break
                        }

                        if (group != slots) group++
                        else break
                    }
                }
                return Unit
            }
            12 -> {
                val composition = first as androidx.compose.runtime.tooling.e
                val obj = second
                val slotTable = composition.a
                val table = slotTable.c_2

                // The reader is closed in the finally block even if the search throws, so it is
                // never left open.
                val slotReader = table.a0()
                var location: androidx.compose.runtime.tooling.i? = null

                // Finds the first group whose key or one of whose slots holds the object
                try {
                    var group = 0
                    search@ while (group < table.g) {
                        if (slotReader.l(group)) {
                            val key = slotReader.n(group)
                            // A match is either the object itself or a b2 wrapper whose a()
                            // returns it. The key is tested before the group's slots, and a key
                            // match records a null slot index.
                            if (key === obj || (key as? androidx.compose.runtime.b2)?.a() === obj) {
                                location = androidx.compose.runtime.tooling.i(group, null)
                                break@search
                            }
                        }
                        val groupInfo = slotReader.b
                        val dataIndex = androidx.compose.runtime.composer.gapbuffer.j.b(group, groupInfo)
                        val endDataIndexExclusive = group + 1
                        // The slot count is the next group's stored data start minus this group's
                        // data start. For the last group, the reader's e field serves as the end
                        // instead.
                        val groupSize = (if (endDataIndexExclusive < slotReader.c) {
                            groupInfo[endDataIndexExclusive * 5 + 4]
                        } else {
                            slotReader.e
                        }) - dataIndex
                        for (slot in 0 until groupSize) {
                            val data = slotReader.h(group, slot)
                            if (data === obj || (data as? androidx.compose.runtime.b2)?.a() === obj) {
                                location = androidx.compose.runtime.tooling.i(group, slot)
                                break@search
                            }
                        }
                        // Groups are scanned one at a time in index order, so the first match in
                        // that order wins.
                        group = endDataIndexExclusive
                    }
                } finally {
                    slotReader.c()
                }

                val path: List<*> = if (location != null) {
                    val groupReader = table.a0()
                    val groupPath = try {
                        // The path to the found location is built with a second reader. That
                        // reader is also closed in a finally block.
                        com.datadog.android.okhttp.internal.utils.a.s0(groupReader, location.a, location.b)
                    } finally {
                        groupReader.c()
                    }
                    // The found path is joined with the items from slotTable.E(). When nothing
                    // matched, the path stays empty and E() is not consulted.
                    CollectionsKt.l0(groupPath, slotTable.E() as Iterable<Any?>)
                } else {
                    emptyList<Any?>()
                }
                return androidx.compose.runtime.tooling.a(path, slotTable.C)
            }
            13 -> {
                val stats = first as androidx.lifecycle.w
                val observer = second as AdRefreshLifecycleObserver
                // The observer is passed to c on the lifecycle object. This branch adds nothing
                // else.
                stats.c(observer)
                return Unit
            }
            // Kinds 14 and 15 run the same code: the consumer is handed to the stored callback's a
            // method.
            14, 15 -> {
                val floatingFeatureDetectorJVMKt = first as androidx.window.layout.i
                val consumer = second as androidx.window.layout.h
                val floatingFeatureDetectorCallback = floatingFeatureDetectorJVMKt.b_4
                floatingFeatureDetectorCallback.a(consumer)
                return Unit
            }
            16 -> {
                val expectedSignature = first as Class<*>
                val method = second as Method
                val name = method.name
                val parameterTypes = method.parameterTypes
                // getMethod finds only public methods and throws NoSuchMethodException when none
                // matches, so a missing method leaves this branch by exception rather than by
                // returning FALSE.
                val publicMethod = expectedSignature.getMethod(name, *parameterTypes)

                if (Modifier.isPublic(publicMethod.modifiers)) {
                    // TRUE requires both a public match and an identical return type. A covariant
                    // return type yields FALSE.
                    if (publicMethod.returnType != method.returnType) {
                        return java.lang.Boolean.FALSE
                    } else {
                        return java.lang.Boolean.TRUE
                    }
                }

                return java.lang.Boolean.FALSE
            }
            17 -> {
                val fetcherProvider = first as coil3.fetch.g
                val type = second as kotlin.reflect.d

                // Returns a single-element collection made from the provider and type pair.
                return kotlin.collections.y.b(Pair(fetcherProvider, type));
            }
            18 -> {
                val flagName = first as String
                val flag = second as com.datadog.android.flags.model.o

                // Builds a message naming the flag, the value from e(), and the type from a().
                // Nothing is thrown here.
                return "Flag '$flagName': Failed to parse value '${flag.e()}' as '${flag.a()}'"
            }
            19 -> {
                val logger = first as com.datadog.trace.logger.c
                val message = second as String

                // The message is combined with the logger's b field, which must be a String or the
                // cast fails.
                return com.datadog.trace.logger.c.h(logger.b as String, message)
            }
            20 -> {
                val reactImageShader = first as com.facebook.react.views.image.k
                val canvas = second as Canvas

                return com.facebook.react.views.image.k.c(reactImageShader, canvas);
            }
            21 -> {
                val reactModalHostView = first as com.facebook.react.views.modal.g
                val backInvokedDispatcher = second as androidx.activity.r;

                val onRequestCloseListener =
                    reactModalHostView.d
                        ?: throw IllegalStateException("onRequestClose callback must be set if back key is expected to close the modal")

                // The event dispatcher, the context and the dialog root are all read from fields
                // of the listener object itself, which is cast to h0 once per field.
                val eventDispatcher =
                    (onRequestCloseListener as androidx.media3.exoplayer.source.h0).b_4 as EventDispatcher
                val reactContext =
                    (onRequestCloseListener as androidx.media3.exoplayer.source.h0).c_2 as com.facebook.react.uimanager.k0
                val dialogRootViewGroup =
                    (onRequestCloseListener as androidx.media3.exoplayer.source.h0).d_2 as com.facebook.react.views.modal.g

                ReactModalHostManager.b(
                    eventDispatcher,
                    reactContext,
                    dialogRootViewGroup,
                    backInvokedDispatcher
                )
                return Unit
            }
            22 -> {
                val viewModel = first as com.quatador.mobile.ads.sponsoredmoments.ui.view.l?
                val adUnitString = second as String?

                if (viewModel != null) {
                    // The flag is cleared only when a view model was supplied. The analytics event
                    // is logged either way, with a possibly null ad unit string.
                    viewModel.Y.setValue(java.lang.Boolean.FALSE)
                }
                com.quatador.mobile.ads.sponsoredmoments.a.z.f
                    .d(
                        Analytics.EventNames.TABOOLA_AD_FEEDBACK_NEGATIVE_ACTION_CLICK,
                        kotlin.collections.n0.g(Pair("adUnitString", adUnitString))
                    )
                return Unit
            }
            23 -> {
                val gamAdView = first as AdManagerAdView
                val adRequest = second as AdManagerAdRequest

                val client = com.quatador.mobile.ads.sponsoredmoments.a.z
                // Timing analytics run only when c() reports true. The ad load below happens in
                // both cases.
                if (client.d_2.c()) {
                    val analyticsEventManager = client.g
                    val clock = analyticsEventManager.a_6

                    // The elapsed time is measured against the stored start time a. The e field
                    // receives that elapsed time minus the four earlier phase durations d_2, c, b
                    // and a.
                    val timeFromReqToImpl = System.currentTimeMillis() - analyticsEventManager.j().a
                    val gamRequestEvent =
                        com.quatador.mobile.ads.sponsoredmoments.models.analytics.k(timeFromReqToImpl)

                    // The record update is done under the lock p so the phase fields, the event
                    // list and slot 0 of the shared list are changed together. n() runs after the
                    // lock is released.
                    synchronized(analyticsEventManager.p) {
                        analyticsEventManager.h().g = "IMP_GAM_REQUESTED"
                        analyticsEventManager.h().b.e =
                            timeFromReqToImpl - (analyticsEventManager.h().b.d_2 +
                                    analyticsEventManager.h().b.c +
                                    analyticsEventManager.h().b.b +
                                    analyticsEventManager.h().b.a)

                        analyticsEventManager.h().c.add(gamRequestEvent)
                        (analyticsEventManager.i() as ArrayList<Any?>).set(0, analyticsEventManager.h())
                    }

                    analyticsEventManager.n()
                }

                gamAdView.loadAd(adRequest)
                return Unit
            }
            24 ->  {
                val webView = first as WebView
                val adSizeCallback = second as com.quatador.mobile.ads.sponsoredmoments.ui.view.b

                // The script resets the element's height to auto, reads offsetHeight to force a
                // layout, and then returns scrollHeight. It returns 0 when no such element exists.
                // The callback built with code 1 receives that result.
                webView.evaluateJavascript(
                    "(function() {\n" +
                            "    var activeView = document.querySelector('.GoogleActiveViewElement');\n" +
                            "    if (!activeView) {\n" +
                            "        return 0;\n" +
                            "    }\n" +
                            "    // Reset height to auto to prevent GAM Creative from using its default height\n" +
                            "    activeView.style.height = 'auto';\n" +
                            "    activeView.offsetHeight;\n" +
                            "    return activeView.scrollHeight;\n" +
                            "})();",
                    com.quatador.mobile.ads.sponsoredmoments.ui.view.c(1, webView, adSizeCallback)
                )
                return Unit
            }
            25 -> {
                val parentView: View = first as ViewGroup
                val feedbackViewAttacher = second as com.quatador.mobile.ads.sponsoredmoments.ui.view.g

                // Posting defers the attacher's work to a later pass of the view's message queue
                // instead of running it inside this call.
                parentView.post(com.facebook.react.views.scroll.e(feedbackViewAttacher, 21))
                return Unit
            }
            26 -> {
                val taboolaNativeAdView = first as com.quatador.mobile.ads.sponsoredmoments.ui.view.k
                val taboolaNativeAd = second as com.quatador.mobile.ads.sponsoredmoments.models.taboola.f

                return com.quatador.mobile.ads.sponsoredmoments.ui.view.k.c(taboolaNativeAdView, taboolaNativeAd)
            }
            27 -> {
                val comscoreAdapter = first as com.dratemex.mobile.client.android.comscore.g
                val event = second as TelemetryEvent

                // The event is forwarded unchanged to the object held in k.
                comscoreAdapter.k.c(event)
                return Unit
            }
            28 -> {
                val safeExoPlayerListenerAdapter = first as SafeExoPlayerListenerAdapter
                val tracks = second as androidx.media3.common.v1

                // Delegates to the adapter's static k helper and returns its result as is.
                return SafeExoPlayerListenerAdapter.k(safeExoPlayerListenerAdapter, tracks)
            }
            else -> {
                val safeExoPlayerListenerAdapter = first as SafeExoPlayerListenerAdapter
                val mediaPeriodInfo = second as androidx.media3.common.r1

                // Every kind not matched above lands here, so it must be built with an adapter and
                // a period-info operand.
                return SafeExoPlayerListenerAdapter.j(safeExoPlayerListenerAdapter, mediaPeriodInfo)
            }
        }
    }

    /**
     * The owner argument is ignored. Only the kind and the two operands are stored.
     */
    constructor(owner: Any?, kind: Int, first: Any?, second: Any?) : this(kind, first, second)
}
