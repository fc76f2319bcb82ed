/*
 * Runs one of many unrelated callback bodies behind a single one-argument function type. The
 * constructor fixes the kind in a_6 along with two captured values, and invoke casts b_4, c and
 * its argument p1 to the types that kind expects. The kinds cover composition bookkeeping, font
 * loading, screen and toolbar updates, player captions and audio language, widget items, view and
 * dialog setup, update progress and SQLite statements. Most branches return Unit, but the screen
 * check and the state filter return a Boolean, the font branch returns a typeface state, and
 * several return whatever a delegate returns. A payload of the wrong runtime type fails with
 * ClassCastException only when invoke runs.
 */
package androidx.compose.runtime

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.swmansion.rnscreens.Screen
import com.swmansion.rnscreens.ScreenFragment
import com.dratemex.mobile.client.android.analytics.events.playerui.AudioStreamLanguageChangeEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.ClosedCaptionsControlView
import com.dratemex.mobile.client.android.player.ui.MultiAudioControlView
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedAudioPlayerView
import com.valsatec.bravelio.exception.BraveLioException
import com.yahoo.ynews.topstorieswidget.data.TopStory
import com.yahoo.ynews.topstorieswidget.ui.TopStoryItemContent

import expo.modules.fetch.ResponseState
import expo.modules.smsdk.SMAdView
import expo.modules.ui.HostView
import expo.modules.ui.LazyColumnView
import expo.modules.ui.LazyRowView
import expo.modules.ui.ShapeProps
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import expo.modules.ui.u4
import expo.modules.ui.v3
import expo.modules.ui.w3
import expo.modules.ui.z6

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

// Several single-argument lambdas merged into one class; a_6 selects which body runs. (Kind 13,
// the startup graph's behaviour, moved into StartupGraph; kind 14, the end of the sign-in, into
// NativeAuthModule.settleSignIn.)
class u0(
    @JvmField val a_6: Int,
    @JvmField val b_4: Any?,
    @JvmField val c: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (a_6) {
            0 -> {
                val keys = b_4 as Set<*>
                val cache = c as y0
                // Arguments that are not in keys are ignored, and cache is left untouched.
                if (keys.contains(p1)) {
                    val entries = cache.c
                    val pending = cache.e
                    // The value found for the argument is either absent, a single element, or an
                    // androidx.collection.v0 collection whose elements are each passed to
                    // pending.d, so one key can fan out to many calls.
                    val value = entries.g(p1)
                    if (value != null) {
                        if (value is androidx.collection.v0<*>) {
                            val set: androidx.collection.g1<*> = value
                            val elements = set.b
                            val metadata = set.a_6
                            // Each metadata long packs eight one-byte slots. With three longs,
                            // lastIndex is 1, so groups 0 and 1 are scanned. With fewer than two
                            // longs, the scan is skipped.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                // Walk the metadata groups and visit every occupied slot
                                var group = 0
                                while (true) {
                                    var slot = metadata[group]
                                    // For each byte, the masked bit is set only when that byte's
                                    // top bit is set and its lowest bit is clear. A whole group is
                                    // skipped only if all eight bytes match that pattern.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // This gives 8 for each group before lastIndex and 7 on
                                        // lastIndex itself. For group 0 with lastIndex 1, (0 -
                                        // 1).inv() is 0 and shifts to 0. For group 1, 0.inv() is
                                        // -1, whose top bit shifts down to 1.
                                        val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (offset in 0 until slotCount) {
                                            // Only bytes below 128 (top bit clear) pick an
                                            // element, at index group * 8 + offset. For example,
                                            // group 1 with offset 3 reads elements[11].
                                            if ((slot and 0xffL) < 128L) {
                                                pending.d(elements[(group shl 3) + offset] as kotlinx.coroutines.channels.t<*>)
                                            }
                                            slot = slot shr 8
                                        }
                                        // Only the final group reports fewer than eight slots, so
                                        // the walk ends once that group is done.
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    // This stop covers the case where the final group was skipped
                                    // by the mask test.
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            pending.d(value as kotlinx.coroutines.channels.t<*>)
                        }
                    }
                }
                Unit
            }
            1 -> {
                val composition = b_4 as o
                val jobs = c as androidx.collection.v0<Any?>?
                composition.z(p1)
                jobs?.d(p1)
                Unit
            }
            2 -> {
                val outerExn = b_4 as y1
                val callingJob = c as Throwable?
                val cause = p1 as Throwable?
                synchronized(outerExn.d) {
                    var closeCause: Throwable? = null
                    // Without a captured throwable, the close cause stays null, and any incoming
                    // cause is dropped.
                    if (callingJob != null) {
                        if (cause != null) {
                            // A CancellationException cause is not attached. Any other cause is
                            // added as suppressed to the captured throwable, which remains the
                            // recorded close cause.
                            val suppressed = if (cause !is CancellationException) cause else null
                            if (suppressed != null) {
                                callingJob.addSuppressed(suppressed)
                            }
                        }
                        closeCause = callingJob
                    }
                    outerExn.f = closeCause
                    outerExn.w.i(Recomposer.State.ShutDown)
                }
                Unit
            }
            3 -> {
                val this_create = b_4 as androidx.compose.ui.text.font.o
                val fontLoadTypefaceState = c as androidx.compose.ui.text.font.j0
                val onAsyncCompletion = p1 as Function1<*, *>
                // A non-null result from this_create.d.a is returned as-is. Only a null result
                // falls through to the platform loader below.
                val resultTypefaceState = this_create.d.a(
                    fontLoadTypefaceState,
                    this_create.a,
                    onAsyncCompletion,
                    this_create.f
                ) ?: run {
                    val platformLoader = this_create.e.b_4 as androidx.compose.ui.text.font.e0
                    val family = fontLoadTypefaceState.a
                    val style = fontLoadTypefaceState.c
                    val weight = fontLoadTypefaceState.b
                    // The fallback depends on the family type. No family or an h family loads by
                    // weight and style. A z family loads by family, weight and style. An a0 family
                    // takes the Typeface in family.f.a_6. Each result is wrapped in l0 with true.
                    val loaded = when (family) {
                        null, is androidx.compose.ui.text.font.h -> androidx.compose.ui.text.font.l0(
                            platformLoader.k(weight, style),
                            true
                        )
                        is androidx.compose.ui.text.font.z -> androidx.compose.ui.text.font.l0(
                            platformLoader.f(family, weight, style),
                            true
                        )
                        is androidx.compose.ui.text.font.a0 -> androidx.compose.ui.text.font.l0(
                            family.f.a_6 as Typeface,
                            true
                        )
                        else -> null
                    }

                    // Any other family type leaves loaded null, and error then throws
                    // IllegalStateException instead of returning.
                    loaded ?: error("Could not load font")
                }
                resultTypefaceState
            }
            4 -> {
                val lock = b_4 as androidx.work.impl.model.c
                val resultTypefaceState = c as androidx.compose.ui.text.font.j0
                val fontLoadTypefaceState = p1 as androidx.compose.ui.text.font.m0
                // The collection in lock.b_4 is only changed under the monitor of lock.a_6, so
                // concurrent completions cannot interleave their put and remove.
                synchronized(lock.a_6 as com.datadog.android.rum.tracking.a) {
                    // When m0.a() is true, the state is stored under the request. Otherwise, any
                    // earlier entry for that request is removed.
                    if (fontLoadTypefaceState.a()) {
                        (lock.b_4 as androidx.collection.y<Any, Any>).put(resultTypefaceState, fontLoadTypefaceState)
                    } else {
                        (lock.b_4 as androidx.collection.y<Any, Any>).remove(resultTypefaceState)
                    }
                }
                Unit
            }
            5 -> {
                val ref = b_4 as Ref.BooleanRef
                val cont = c as kotlinx.coroutines.p<*>
                val newEnabled = p1 as Boolean
                // The flag is a running AND. Once any call passes false, it stays false: the
                // sequence true, false, true leaves it false. cont.c0 still receives the new value
                // itself.
                ref.element = ref.element && newEnabled
                (cont as kotlinx.coroutines.q<Any?>).c0(newEnabled)
                Unit
            }
            6 -> {
                val topScreen = b_4 as Ref.ObjectRef<*>
                val container = c as com.swmansion.rnscreens.c0
                // The result is true for a screen that is neither the top screen nor in
                // container.i. The activity-state check runs only when that first test is false,
                // and an INACTIVE state then also gives true.
                val activeOrFadeScreen = p1 as com.swmansion.rnscreens.x
                (activeOrFadeScreen !== topScreen.element && activeOrFadeScreen !in container.i)
                        || (activeOrFadeScreen as ScreenFragment).C().activityState == Screen.ActivityState.INACTIVE
            }
            7 -> {
                val `this$0` = b_4 as com.swmansion.rnscreens.gamma.stack.header.config.c
                val drawableResourceId = c as String
                val image = p1 as com.swmansion.rnscreens.gamma.helpers.c
                // If the result equals b, the drawable already stored in y under this id is
                // reused, and it may be null. An a result supplies a new drawable, which is
                // recorded first. Anything else throws.
                val drawable: Drawable? = when {
                    image == com.swmansion.rnscreens.gamma.helpers.b -> `this$0`.y[drawableResourceId] as Drawable?
                    image is com.swmansion.rnscreens.gamma.helpers.a -> {
                        val previous = `this$0`.y
                        val loaded = image.a
                        // Adding a pair to a read-only map builds a new map, so y is reassigned
                        // rather than changed in place.
                        `this$0`.y = previous + (drawableResourceId to loaded)
                        loaded
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val oldConfig = `this$0`.toolbarMenu
                val oldItems = oldConfig.b
                val newItems = com.swmansion.rnscreens.gamma.stack.header.toolbar.a.b(
                    oldItems,
                    drawableResourceId,
                    drawable
                )
                // Items and config are compared by identity, so a new config is built only when
                // toolbar.a.b returned a different list object.
                val newConfig = if (newItems !== oldItems) {
                    com.swmansion.rnscreens.gamma.stack.header.toolbar.a.a(oldConfig, newItems)
                } else {
                    oldConfig
                }
                // Nothing is assigned when the config is unchanged. When it changes, k runs only
                // while F is false.
                if (newConfig !== oldConfig) {
                    `this$0`.toolbarMenu = newConfig
                    if (!`this$0`.F) {
                        `this$0`.k()
                    }
                }
                Unit
            }
            8 -> {
                val navState = b_4 as com.swmansion.rnscreens.gamma.tabs.container.h
                val key = c as String
                val observer = p1 as com.swmansion.rnscreens.gamma.tabs.container.i
                val eventEmitter = (observer as com.swmansion.rnscreens.gamma.tabs.host.a).eventEmitter
                // The surface id comes from the React context held by the emitter. The event is
                // built from that id, the emitter's a_6, the navigation state and the key, and
                // goes through the emitter's dispatcher.
                val surfaceId = com.facebook.react.uimanager.r0.e(eventEmitter.b as ReactContext)
                (eventEmitter.c as EventDispatcher).b(
                    com.swmansion.rnscreens.gamma.tabs.host.event.b(
                        surfaceId,
                        eventEmitter.a_6,
                        navState,
                        key
                    )
                )
                Unit
            }
            9 -> {
                val outerExtent = b_4 as com.dratemex.mobile.client.android.comscore.g
                val exception = c as BraveLioException
                val eventEmitter = outerExtent.h
                val errorReporter = eventEmitter.b_4 as com.dratemex.mobile.client.android.unifiedplayer.ui.f
                // The exception text is passed to errorReporter.g and also to SMLog.w under the
                // ComscoreExtent tag.
                errorReporter.g(errorReporter.k, "$exception Exception in ComscoreExtent", "40")
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.w("ComscoreExtent", "BraveLioException: $exception")
                Unit
            }
            10 -> {
                val `this$0` = b_4 as ClosedCaptionsControlView
                val topTracks = c as List<*>
                // Position 0 turns captions off. Any other position picks topTracks[position - 1],
                // so position 1 maps to the first track.
                val position = p1 as Int
                val wasCaptionsEnabled = `this$0`.g
                if (position == 0) {
                    `this$0`.g = false
                    `this$0`.setCaptionState(false)
                    // The off event (second argument true) is sent only if captions were on, so
                    // choosing off twice sends one event. It also needs a player.
                    if (wasCaptionsEnabled) {
                        val player: VDMSPlayer? = `this$0`.f
                        if (player != null) {
                            val streamPosition = com.dratemex.mobile.client.android.player.ui.u2.a(player)
                            val captionsEvent = CaptionsToggleEvent(
                                streamPosition,
                                true
                            )
                            (player as com.dratemex.mobile.client.android.player.z0).Q(captionsEvent)
                        }
                    }
                } else {
                    `this$0`.g = true
                    val player: VDMSPlayer? = `this$0`.f
                    if (player != null) {
                        // The track is applied on every non-zero pick, even when captions were
                        // already on and only the track changes.
                        val track = topTracks[position - 1] as MediaTrack
                        (player as com.dratemex.mobile.client.android.player.z0).i0(track)
                    }
                    // Only a switch from off to on updates the caption state and sends an event
                    // with false. The player is read again after the track change.
                    if (!wasCaptionsEnabled) {
                        `this$0`.setCaptionState(true)
                        val currentPlayer: VDMSPlayer? = `this$0`.f
                        if (currentPlayer != null) {
                            val streamPosition = com.dratemex.mobile.client.android.player.ui.u2.a(currentPlayer)
                            val captionsEvent = CaptionsToggleEvent(
                                streamPosition,
                                false
                            )
                            (currentPlayer as com.dratemex.mobile.client.android.player.z0).Q(captionsEvent)
                        }
                    }
                }
                Unit
            }
            11 -> {
                val `this$0` = b_4 as MultiAudioControlView
                val displayLanguages = c as Array<String>
                val index = p1 as Int
                val player: VDMSPlayer? = `this$0`.c
                // With no player attached, nothing is changed and no event is sent.
                if (player == null) {
                    Unit
                } else {
                    val selectedLanguage = displayLanguages[index]
                    val previousLanguage = `this$0`.e
                    val audioPlayer = player as com.dratemex.mobile.client.android.player.z0
                    val currentParameters = audioPlayer.g().W0() as androidx.media3.exoplayer.trackselection.k
                    // The builder starts from the current parameters, so settings other than the
                    // language and the touched groups carry over.
                    val parameters = androidx.media3.exoplayer.trackselection.j(currentParameters)
                    parameters.j(selectedLanguage)
                    // 1 is the audio track type
                    audioPlayer.g().v().a
                        .filter { group -> (group as androidx.media3.common.q1).b.c_2 == 1 }
                        .forEach { group -> parameters.c((group as androidx.media3.common.q1).b) }
                    val trackSelector = audioPlayer.g()
                    val built = parameters.b()
                    trackSelector.R1(built)
                    val streamPosition = com.dratemex.mobile.client.android.player.ui.u2.a(player)
                    // The event carries the language held in e before this call. This branch does
                    // not update e.
                    audioPlayer.Q(
                        AudioStreamLanguageChangeEvent(
                            streamPosition,
                            previousLanguage,
                            selectedLanguage
                        )
                    )
                    Unit
                }
            }
            12 -> {
                val hasError = b_4 as Ref.BooleanRef
                val `this$0` = c as UnifiedAudioPlayerView
                val sapiMediaItem = p1 as SapiMediaItem
                // hasError is set for every item that reaches this callback, whichever path
                // follows.
                hasError.element = true
                // For this code, the player's Z is called (if a player exists), and no message is
                // shown.
                if ("555" == sapiMediaItem.D0()) {
                    val player: VDMSPlayer? = `this$0`.player
                    if (player != null) {
                        (player as com.dratemex.mobile.client.android.player.z0).Z()
                    }
                    Unit
                } else {
                    val context: Context = `this$0`.context
                    val errorCode = sapiMediaItem.D0()
                    val messageRes = com.dratemex.mobile.client.android.unifiedplayer.error.a.a(errorCode).c
                    val message = context.getString(
                        if (messageRes != 0) messageRes
                        else com.dratemex.mobile.client.android.unifiedplayer.error.a.e_2.c
                    )
                    // The third argument is true only when the entry for this code has a non-null
                    // d_2.
                    AudioPlayerView.w(
                        `this$0`,
                        message,
                        com.dratemex.mobile.client.android.unifiedplayer.error.a.a(sapiMediaItem.D0()).d_2 != null,
                        10
                    )
                    Unit
                }
            }
            15 -> {
                val stories = b_4 as List<*>
                val onClick = c as Function2<*, *, *>
                val scope = p1 as androidx.glance.appwidget.lazy.i
                var index = 0
                for (item in stories) {
                    val story = item as TopStory
                    // The item id is the hash of the story id widened to Long, so stories with
                    // equal ids get equal item ids.
                    var itemId = story.id.hashCode().toLong()
                    if (itemId == Long.MIN_VALUE) {
                        itemId = -9223372036854775807L
                    }
                    // Each item's content captures its list position, the story, the click handler
                    // and the whole list.
                    val content = androidx.compose.runtime.internal.d(
                        -1008225219,
                        TopStoryItemContent(index, story, onClick, stories, 1),
                        true
                    )
                    // Ids at or below this bound are rejected with IllegalArgumentException before
                    // the item is added.
                    if (itemId != Long.MIN_VALUE && itemId <= -4611686018427387904L) {
                        throw IllegalArgumentException("You may not specify item ids less than -4611686018427387904 in a Glance\nwidget. These are reserved.")
                    }
                    scope.a.add(Pair(itemId, content))
                    index++
                }
                Unit
            }
            16 -> {
                val states = b_4 as List<*>
                val onStateChange = c as Function1<Any?, *>
                val state = p1 as ResponseState
                // The callback runs only for states contained in states. The returned Boolean
                // tells the caller whether it ran.
                if (state in states) {
                    onStateChange.invoke(state)
                    true
                } else {
                    false
                }
            }
            17 -> SMAdView.n(b_4 as WeakReference<*>, c as String, p1 as Result<*>)
            18 -> {
                val view = b_4 as expo.modules.kotlin.views.u
                val childCountState = c as a1
                // The listener is installed before the child count is read, so the state starts at
                // the current count and later changes go through v3.
                view.a.setOnHierarchyChangeListener(v3(childCountState, view))
                val childCount = view.a.childCount
                (childCountState as h1).j(childCount)
                // The branch returns whatever w3 gives for the view and 0, not Unit.
                w3(view, 0)
            }
            19 -> HostView.i(
                b_4 as HostView,
                c as androidx.compose.ui.unit.c,
                p1 as androidx.compose.ui.unit.l
            )
            20 -> LazyColumnView.i(
                b_4 as LazyColumnView,
                c as expo.modules.kotlin.views.c,
                p1 as androidx.compose.foundation.lazy.u
            )
            21 -> LazyRowView.i(
                b_4 as LazyRowView,
                c as expo.modules.kotlin.views.c,
                p1 as androidx.compose.foundation.lazy.u
            )
            22 -> {
                val dialog = b_4 as Dialog
                val activity = c as Activity
                // The key listener is attached before w3 runs with the dialog and 1, and the
                // branch returns w3's result.
                dialog.setOnKeyListener(u4(activity))
                w3(dialog, 1)
            }
            23 -> {
                val path = b_4 as androidx.compose.ui.graphics.r0
                val shapeProps = c as ShapeProps
                val scope = p1 as androidx.compose.ui.graphics.drawscope.e
                // When z6.l gives no color, or its a is null, the path is drawn with
                // androidx.compose.ui.graphics.x.f instead.
                val color = z6.l(shapeProps.color)
                androidx.compose.ui.graphics.drawscope.e.A(
                    scope,
                    path,
                    color?.a ?: androidx.compose.ui.graphics.x.f,
                    0.0f,
                    null,
                    60
                )
                Unit
            }
            24 -> {
                val state = b_4 as ObservableState
                val config = c as SyncSwitchProps
                val isChecked = p1 as Boolean
                // The observable state is updated before the optional worklet callback receives
                // the same value.
                state.i(isChecked)
                val onCheckedChangeSync: WorkletCallback? = config.onCheckedChangeSync
                onCheckedChangeSync?.i(isChecked)
                Unit
            }
            25 -> {
                val loader = b_4 as expo.modules.updates.loader.w
                val asset = c as expo.modules.updates.db.entity.a
                val progress = p1 as Double
                // Progress is kept per asset, so a later report for the same asset replaces the
                // earlier one before g() runs.
                loader.n[asset] = progress
                loader.g()
                Unit
            }
            26 -> {
                val handlerContext = b_4 as kotlinx.coroutines.android.c
                val runnable = c as expo.modules.speechrecognition.p
                handlerContext.c.removeCallbacks(runnable)
                Unit
            }
            27 -> {
                val `this$0` = b_4 as okhttp3.internal.cache.g
                val writer = c as androidx.compose.foundation.lazy.layout.FirebaseConfigWrapper
                // writer.n() runs while holding the monitor of the cache object itself.
                synchronized(`this$0`) {
                    writer.n()
                }
                Unit
            }
            28 -> {
                val sql = b_4 as String
                val keys = c as ArrayList<*>
                val st = p1 as androidx.sqlite.a
                // The statement from st.r2 is used once. Each key goes to R with a one-based
                // index, so keys ["a", "b"] use indexes 1 and 2, and then l2 is called once.
                val s = st.r2(sql)
                try {
                    keys.forEachIndexed { index, value -> s.R(index + 1, value as String) }
                    s.l2()
                } finally {
                    // close runs even when binding or l2 throws.
                    s.close()
                }
                Unit
            }
            else -> {
                // Every kind not listed above, including 13 and 14, lands here and must carry a
                // storage object of this g type, a key list and a connection argument.
                val storage = b_4 as org.asyncstorage.legacy_storage.g
                val keys = c as ArrayList<*>
                val st = p1 as androidx.sqlite.a
                storage.b.g(st, keys)
                Unit
            }
        }
    }
}
