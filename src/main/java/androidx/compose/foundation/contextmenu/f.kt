/*
 * Packs many unrelated two-argument callbacks into one Function2 class, choosing the body by the
 * integer tag a. In each case, b_4 and c hold the captured state and first and second are the
 * call's arguments. Cases cast these values to the types they expect, so a tag paired with the
 * wrong payload fails with ClassCastException at the first cast. Captured Ref holders (FloatRef,
 * LongRef, IntRef) live across calls, so one instance carries running totals from one call to the
 * next. Case 4 builds a new instance with tag 5 to run its content, and any tag not listed falls
 * through to the else branch.
 */
package androidx.compose.foundation.contextmenu

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.foundation.gestures.f2
import androidx.compose.foundation.gestures.t2
import androidx.compose.foundation.gestures.v2
import androidx.compose.foundation.gestures.z1
import androidx.compose.foundation.layout.z
import androidx.compose.foundation.lazy.layout.c0
import androidx.compose.foundation.lazy.layout.c1
import androidx.compose.foundation.lazy.layout.d0
import androidx.compose.foundation.lazy.layout.e0
import androidx.compose.foundation.lazy.layout.i0
import androidx.compose.foundation.lazy.layout.j0
import androidx.compose.foundation.lazy.layout.o
import androidx.compose.foundation.lazy.layout.p
import androidx.compose.foundation.lazy.w
import androidx.compose.foundation.text.t
import androidx.compose.runtime.Composer
import androidx.compose.runtime.b2
import androidx.compose.runtime.e2
import androidx.compose.runtime.f0
import androidx.compose.runtime.u1
import androidx.compose.ui.layout.t0
import androidx.compose.ui.layout.x1
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.r0
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.TaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaNativeAdView
import expo.modules.notifications.notifications.categories.ExpoNotificationCategoriesModule
import expo.modules.smsdk.SMAdView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/** Runs one of several two-argument lambda bodies, selected by [a]. */
class f(
    @JvmField val a: Int,
    @JvmField val b_4: Any?,
    @JvmField val c: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * The third argument is dropped and the tag comes last, so f(x, y, 0, 3) builds the same
     * object as f(3, x, y).
     */
    constructor(first: Any?, second: Any?, ignored: Int, id: Int) : this(id, first, second)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (a) {
            0 -> {
                val menu = b_4 as g
                val state = c as d
                menu.a(state, first as Composer, androidx.compose.runtime.h.V(1))
                return Unit
            }
            // Case 1 passes each value and velocity pair to the scope's b, then records the value
            // in last, so the caller can read the final position once the callback sequence ends.
            1 -> {
                val scope = b_4 as androidx.compose.foundation.gestures.a
                val last = c as Ref.FloatRef
                val value = first as Float
                val velocity = second as Float
                (scope as androidx.compose.foundation.gestures.k).b(value, velocity)
                last.element = value
                return Unit
            }
            // Case 2 turns absolute values into deltas: previous holds the total consumed so far,
            // and only the remainder is sent to the scope. Example: previous 10, value 25 gives a
            // delta of 15; if a returns 12, previous becomes 22, and a next value of 30 sends 8.
            2 -> {
                val previous = b_4 as Ref.FloatRef
                val scrollScope = c as f2
                val value = first as Float
                val consumed = previous.element
                previous.element = scrollScope.a(value - consumed) + consumed
                return Unit
            }
            // Case 3 does the same for two-dimensional offsets: offset holds what has already been
            // applied, the new position is combined with it by h, and the amount the state reports
            // as scrolled is folded back into offset by i, so no movement is applied twice.
            3 -> {
                val offset = b_4 as Ref.LongRef
                val scope = c as z1
                val current = first as androidx.compose.ui.geometry.b
                val delta = androidx.compose.ui.geometry.b.h(current.a, offset.element)
                val state: v2 = (scope as t2).a
                val scrolled = state.c(state.k_2, delta, 1)
                offset.element = androidx.compose.ui.geometry.b.i(offset.element, scrolled)
                return Unit
            }
            // Case 4 measures: it builds a z scope from the incoming constraints, wraps the
            // content in a tag-5 instance bound to that scope, obtains the children from scope.p
            // keyed by Unit, and hands them to the measure policy with the same constraints.
            4 -> {
                val measurePolicy = b_4 as t0
                val content = c as androidx.compose.runtime.internal.d
                val scope = first as x1
                val constraints = second as androidx.compose.ui.unit.a
                val boxScope = z(scope, constraints.a)
                val inner = f(5, content, boxScope)
                return measurePolicy.measure_3p2s80s(
                    scope,
                    scope.p(Unit, androidx.compose.runtime.internal.d(-431986394, inner, true)),
                    constraints.a
                )
            }
            5 -> {
                val content = b_4 as androidx.compose.runtime.internal.d
                val scope = c as z
                val composer = first as Composer
                val changed = second as Int
                val composerImpl = composer as f0
                // Content runs only when O allows it, and O gets bit 0 of changed and whether its
                // two low bits differ from 2; otherwise R skips the group and content is not
                // invoked.
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    content.invoke(scope, composer, 0)
                } else {
                    composerImpl.R()
                }
                return Unit
            }
            // Case 6 composes one item located by key. item.c caches its last index, and the cache
            // is overwritten only when the key lookup succeeds. Example: cached 5 with 4 items
            // available fails the range check, c(key) returns 2, and item.c becomes 2; a result of
            // -1 leaves the cache as it was.
            6 -> {
                val itemContent = b_4 as d0
                val item = c as c0
                val composer = first as Composer
                val changed = second as Int
                val composerImpl = composer as f0
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val provider = itemContent.b.invoke() as e0
                    var index = item.c
                    val key = item.a
                    // The cached index is stale when it is out of range or points at another key.
                    if (index >= provider.a() || !provider.d(index).equals(key)) {
                        index = provider.c(key)
                        if (index != -1) {
                            item.c = index
                        }
                    }
                    // Both branches open and close a group under different keys, so the found and
                    // missing cases keep separate composition structures even though the missing
                    // case composes nothing.
                    if (index != -1) {
                        composerImpl.Y(-1664741271)
                        o.f(provider, itemContent.a, index, item.a, composer, 0)
                        composerImpl.p(false)
                    } else {
                        composerImpl.Y(-1664505826)
                        composerImpl.p(false)
                    }
                    // The effect is rebuilt only when item changed or nothing is remembered yet
                    // (the j.a marker); j0 stores it, so recompositions with the same item reuse
                    // one object, and h ties it to the item's key.
                    val itemChanged = composerImpl.h(item)
                    var effect = composerImpl.L()
                    if (itemChanged || effect === androidx.compose.runtime.j.a) {
                        effect = p(item, 1)
                        composerImpl.j0(effect)
                    }
                    androidx.compose.runtime.h.h(key, effect as Function1<*, *>, composer)
                } else {
                    composerImpl.R()
                }
                return Unit
            }
            // Case 7 pairs the item content with the measure scope in a j0 and lets the policy
            // measure it under the raw constraint value.
            7 -> {
                val itemContent = b_4 as d0
                val policy = c as i0
                val scope = first as x1
                val constraints = second as androidx.compose.ui.unit.a
                return policy.a(j0(itemContent, scope), constraints.a)
            }
            // Case 8 follows the same skip rule as case 5 but runs the content with a c1 scope.
            8 -> {
                val content = b_4 as androidx.compose.runtime.internal.d
                val scope = c as c1
                val composer = first as Composer
                val changed = second as Int
                val composerImpl = composer as f0
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    content.invoke(scope, composer, 0)
                } else {
                    composerImpl.R()
                }
                return Unit
            }
            9 -> {
                val field = b_4 as t
                val content = c as androidx.compose.runtime.internal.d
                field.a(content, first as Composer, androidx.compose.runtime.h.V(7))
                return Unit
            }
            // Case 10 adds the amount consumed straight to previous. Example: previous 10, value
            // 25 gives a delta of 15; if the state consumes 12, previous becomes 22.
            10 -> {
                val previous = b_4 as Ref.FloatRef
                val state = c as w
                val value = first as Float
                val delta = value - previous.element
                val consumed = state.b_4.a(delta)
                previous.element += consumed
                return Unit
            }
            // Case 11 gets a slot index and its value. An i value is added to the collection held
            // in tracker.e, and e2 values are ignored. b2 and u1 values are first passed to R with
            // the slots and index; then a b2 goes to tracker.e and a u1 has its e called.
            11 -> {
                val tracker = b_4 as androidx.compose.runtime.internal.j
                val slots = c as androidx.compose.runtime.composer.gapbuffer.k
                val index = first as Int
                if (second is androidx.compose.runtime.i) {
                    (tracker.e as androidx.compose.runtime.collection.b).b(second)
                } else if (second !is e2) {
                    if (second is b2) {
                        androidx.compose.runtime.h.R(slots, index, second)
                        tracker.e(second)
                    } else if (second is u1) {
                        androidx.compose.runtime.h.R(slots, index, second)
                        second.e()
                    }
                }
                return Unit
            }
            12 -> return TaboolaNativeAdView.composeAd(
                b_4 as TaboolaNativeAd,
                c as TaboolaNativeAdView,
                first as Composer,
                second as Int
            )
            // Case 13 handles a menu item selection keyed by id. Checkable items go to the
            // header's z with the toolbar; other items send an event through the config's emitter,
            // and when the header has no config the selection is dropped.
            13 -> {
                val header = b_4 as com.swmansion.rnscreens.gamma.stack.header.k
                val view = c as com.swmansion.rnscreens.gamma.stack.header.e
                val id = first as String
                val item = second as MenuItem
                if (item.isCheckable) {
                    header.z(view.toolbar, id, null)
                } else {
                    val config = header.A
                    if (config != null) {
                        val emitter = (config as com.swmansion.rnscreens.gamma.stack.header.config.c)
                            .`getEventEmitter$react_native_screens_release`()
                        (emitter.c as EventDispatcher)
                            .b(com.facebook.react.views.textinput.k(r0.e(emitter.b as ReactContext), emitter.a_6, id, 6))
                    }
                }
                return Unit
            }
            // The value must be stored before the count-down, so a thread released by the latch
            // always reads the string rather than a stale value.
            14 -> {
                val result = b_4 as AtomicReference<String?>
                val latch = c as CountDownLatch
                result.set(first as String)
                latch.countDown()
                return Unit
            }
            15 -> return ExpoNotificationCategoriesModule.b(
                b_4 as expo.modules.kotlin.l,
                c as ExpoNotificationCategoriesModule,
                first as Int,
                second as Bundle
            )
            16 -> return SMAdView.onEvent(b_4 as SMAdView, c as String, first as String, second as String)
            else -> {
                // The else case has the (accumulator, element) shape used by
                // CoroutineContext.fold; it ignores the accumulator and writes each element at
                // position, then advances position. The array must have a slot for every element,
                // or the write throws ArrayIndexOutOfBoundsException.
                val contexts = b_4 as Array<CoroutineContext?>
                val position = c as Ref.IntRef
                val element = second as CoroutineContext.Element
                contexts[position.element++] = element
                return Unit
            }
        }
    }
}
