/*
 * Reads and writes the one `modifiers` property of SingleChoiceSegmentedButtonRowProps by integer
 * id for the pika interface `i`. The `descriptor` types that property as a List of Map entries
 * whose values are Any?. The getter and setter accept only id 0, and any other id throws
 * IndexOutOfBoundsException with the id as its message.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q

object SingleChoiceSegmentedButtonRowPropsAccessor : i {
    // Property ids used by the getter and setter are the indices in this descriptor.
    @JvmField
    val descriptor: f = run {
        val classAnnotations = arrayOf(
            expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, kotlin.collections.n0.e())
        )
        val visibility = PVisibility.PUBLIC
        // The empty annotation value `e.a` is passed inline here, with no local variable as in the
        // multi-property accessors.
        val properties = arrayOf(
            h(
                "modifiers",
                visibility,
                io.github.lukmccall.pika.e.a,
                q.b(
                    List::class.java,
                    false,
                    kotlin.collections.z.i(
                        arrayOf<m>(
                            q.b(
                                Map::class.java,
                                false,
                                kotlin.collections.z.i(arrayOf<m>(q.i, q.a(Any::class.java, true, null)))
                            )
                        )
                    )
                ),
                0,
                this@SingleChoiceSegmentedButtonRowPropsAccessor
            )
        )

        // component1 is the only component name, matching the single property.
        f(
            SingleChoiceSegmentedButtonRowProps::class.java,
            classAnnotations,
            properties,
            arrayOf(
                com.google.android.gms.measurement.internal.b0("component1", visibility),
                com.google.android.gms.measurement.internal.b0("copy", visibility),
                com.google.android.gms.measurement.internal.b0("toString", visibility),
                com.google.android.gms.measurement.internal.b0("hashCode", visibility),
                com.google.android.gms.measurement.internal.b0("equals", visibility)
            )
        )
    }

    override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? {
        return when (id) {
            // A non-matching instance throws ClassCastException before any read. For example, id 1
            // throws IndexOutOfBoundsException("1").
            0 -> (instance as SingleChoiceSegmentedButtonRowProps).modifiers
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
        when (id) {
            0 -> {
                val target = instance as SingleChoiceSegmentedButtonRowProps
                // Erasure means only the List class is checked here. The maps inside are not
                // inspected until someone reads them.
                target.modifiers = value as List<Map<String, Any?>>
            }
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
