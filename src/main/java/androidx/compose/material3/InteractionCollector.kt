/*
 * Reacts to each value emitted into it, with kind choosing the reaction and the three captured
 * objects serving as state that every emit reads or changes. Kind 0 keeps an ArrayList of
 * interactions and, on every emission, starts a call that receives the most recent entry. Kind 2
 * and above record back events in two state holders and pass a value derived from the event's
 * progress to third.
 */
package androidx.compose.material3

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
public class InteractionCollector(
    first: Any?,
    public val kind: Int,
    second: Any?,
    third: Any?,
) : FlowCollector<Any?> {

    public val first: Any? = first
    public val second: Any? = second
    public val third: Any? = third

    /**
     * flag is not stored; the three refs fill first, second and third under kind 1.
     */
    public constructor(flag: Boolean, first: Ref.FloatRef, second: Ref.FloatRef, third: Ref.FloatRef) : this(
        first,
        1,
        second,
        third,
    ) {
    }

    override suspend fun emit(value: Any?) {
        val kind = kind
        val first = first
        val second = second
        val third = third
        when (kind) {
            0 -> {
                // Keep the interactions that are still in progress and animate towards the latest one.
                val interaction = value as androidx.compose.foundation.interaction.k
                val list = first as ArrayList<androidx.compose.foundation.interaction.k>
                // Types i, f and p append the interaction. Types j, g, q and o remove the object
                // held in their field a, which does nothing if it is absent. Any other type leaves
                // the list unchanged.
                if (interaction is androidx.compose.foundation.interaction.i) {
                    list.add(interaction)
                } else if (interaction is androidx.compose.foundation.interaction.j) {
                    list.remove(interaction.a)
                } else if (interaction is androidx.compose.foundation.interaction.f) {
                    list.add(interaction)
                } else if (interaction is androidx.compose.foundation.interaction.g) {
                    list.remove(interaction.a)
                } else if (interaction is androidx.compose.foundation.interaction.p) {
                    list.add(interaction)
                } else if (interaction is androidx.compose.foundation.interaction.q) {
                    list.remove(interaction.a)
                } else if (interaction is androidx.compose.foundation.interaction.o) {
                    list.remove(interaction.a)
                }
                // Every emission, whatever its type, starts one call with second and a new block
                // given third and the last remaining entry, or null once the list is empty.
                val last = list.lastOrNull()
                kotlinx.coroutines.d0.C(
                    second as kotlinx.coroutines.b0,
                    null,
                    null,
                    `FloatingActionButtonElevation$animateElevation$2$1$1$1`(third as d7, last, null),
                    3,
                )
            }
            1 -> {
                val backEvent = value as androidx.activity.b
                androidx.compose.material3.internal.q.a.a(backEvent.c)
                (first as Ref.FloatRef).element
                (second as Ref.FloatRef).element
                (third as Ref.FloatRef).element
                throw NullPointerException()
            }
            else -> {
                // Remember the first back event, track the latest one and follow its progress.
                val backEvent = value as androidx.activity.b
                val firstEvent = first as androidx.compose.runtime.b1<androidx.activity.b?>
                // firstEvent is written only while it is null, so it keeps the earliest event
                // until it is reset to null.
                if (firstEvent.value == null) {
                    firstEvent.value = backEvent
                }
                (second as androidx.compose.runtime.b1<androidx.activity.b?>).value = backEvent
                // third receives 1 minus the progress, so a progress of 0.25 passes 0.75 and a
                // progress of 1 passes 0.
                val progress = androidx.compose.material3.internal.q.a.a(backEvent.c)
                (third as androidx.compose.animation.core.b<Float, *>).g(1 - progress)
            }
        }
    }
}
