/*
 * Gives index-based read and write access to the five optional colors of SliderColors: thumb,
 * active and inactive track, and active and inactive tick, at indices 0 through 4. Each property
 * is registered with Color::class.java as its type. The same index reaches it in both the getter
 * and the setter, through one shared accessor instance.
 */
package expo.modules.ui

import android.graphics.Color
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class SliderColorsDescriptor : i {
    /**
     * The index order here, thumb 0 through inactive tick 4, must match the order of the entries
     * in classDescriptor. Any index outside 0..4 throws IndexOutOfBoundsException.
     */
    override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when(index) {
        0 -> (target as SliderColors).thumbColor
        1 -> (target as SliderColors).activeTrackColor
        2 -> (target as SliderColors).inactiveTrackColor
        3 -> (target as SliderColors).activeTickColor
        4 -> (target as SliderColors).inactiveTickColor
        else -> throw IndexOutOfBoundsException(index.toString())
    }

    override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) { when(index) {
        // The cast is to a nullable Color, so null is accepted and stored as is. A value of any
        // other type fails the cast and throws.
        0 -> (target as SliderColors).thumbColor = value as Color?
        1 -> (target as SliderColors).activeTrackColor = value as Color?
        2 -> (target as SliderColors).inactiveTrackColor = value as Color?
        3 -> (target as SliderColors).activeTickColor = value as Color?
        4 -> (target as SliderColors).inactiveTickColor = value as Color?
        else -> throw IndexOutOfBoundsException(index.toString())
    }}

    companion object {
        @JvmField
        val classDescriptor: f = run {
            // One instance serves all five entries and dispatches on the index given with each.
            val descriptor = SliderColorsDescriptor()
            // Unlike the other descriptors here, this one passes e.b as the last argument instead
            // of a list of member names.
            f(
                SliderColors::class.java,
                arrayOf(b(OptimizedRecord::class.java, emptyMap())),
                arrayOf(
                    h(
                        "thumbColor",
                        PVisibility.PUBLIC,
                        arrayOf(b(a::class.java, emptyMap())),
                        q.a(Color::class.java, true, null),
                        0,
                        descriptor),
                    h(
                        "activeTrackColor",
                        PVisibility.PUBLIC,
                        arrayOf(b(a::class.java, emptyMap())),
                        q.a(Color::class.java, true, null),
                        1,
                        descriptor),
                    h(
                        "inactiveTrackColor",
                        PVisibility.PUBLIC,
                        arrayOf(b(a::class.java, emptyMap())),
                        q.a(Color::class.java, true, null),
                        2,
                        descriptor),
                    h(
                        "activeTickColor",
                        PVisibility.PUBLIC,
                        arrayOf(b(a::class.java, emptyMap())),
                        q.a(Color::class.java, true, null),
                        3,
                        descriptor),
                    h(
                        "inactiveTickColor",
                        PVisibility.PUBLIC,
                        arrayOf(b(a::class.java, emptyMap())),
                        q.a(Color::class.java, true, null),
                        4,
                        descriptor)
                ),
                e.b
            )
        }
    }
}
