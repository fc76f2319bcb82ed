/*
 * Lets code read and write the two properties of BasicAlertDialogProps through the pika interface
 * `i` by integer id rather than by name. The `descriptor` is built once, when the object
 * initializes. It lists the class annotations, one `h` entry per property and the member names.
 * The getter and setter then map each id to a property through a `when`. The integer given to each
 * `h` entry must equal that property's branch in both methods, so adding a property means changing
 * all three places together.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q

object BasicAlertDialogPropsAccessor : i {
    // Property ids used by the getter and setter are the indices in this descriptor.
    @JvmField
    val descriptor: f = run {
        val classAnnotations = arrayOf(
            expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, kotlin.collections.n0.e())
        )
        val visibility = PVisibility.PUBLIC
        val noAnnotations = io.github.lukmccall.pika.e.a
        // The "properties" entry passes ExpoDialogPropertiesAccessor.descriptor, so building this
        // descriptor also initializes that object. In "modifiers", the `false` flags sit where the
        // setter's cast has non-null List and Map, and `true` sits where it has Any?.
        val properties = arrayOf(
            h(
                "properties",
                visibility,
                noAnnotations,
                q.a(ExpoDialogProperties::class.java, false, ExpoDialogPropertiesAccessor.descriptor),
                0,
                this@BasicAlertDialogPropsAccessor
            ),
            h(
                "modifiers",
                visibility,
                noAnnotations,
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
                1,
                this@BasicAlertDialogPropsAccessor
            )
        )

        // component1 and component2 pair with the two properties, followed by copy, toString,
        // hashCode and equals, all given the same public visibility.
        f(
            BasicAlertDialogProps::class.java,
            classAnnotations,
            properties,
            arrayOf(
                com.google.android.gms.measurement.internal.b0("component1", visibility),
                com.google.android.gms.measurement.internal.b0("component2", visibility),
                com.google.android.gms.measurement.internal.b0("copy", visibility),
                com.google.android.gms.measurement.internal.b0("toString", visibility),
                com.google.android.gms.measurement.internal.b0("hashCode", visibility),
                com.google.android.gms.measurement.internal.b0("equals", visibility)
            )
        )
    }

    override fun `__pika$PropertyGet`(instance: Any?, propId: Int): Any? {
        // The instance is cast before any read, so an object of another class throws
        // ClassCastException. For example, id 1 returns modifiers and id 2 throws
        // IndexOutOfBoundsException("2").
        return when (propId) {
            0 -> (instance as BasicAlertDialogProps).properties
            1 -> (instance as BasicAlertDialogProps).modifiers
            else -> throw IndexOutOfBoundsException(propId.toString())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun `__pika$PropertySet`(instance: Any?, propId: Int, value: Any?) {
        when (propId) {
            0 -> {
                val target = instance as BasicAlertDialogProps
                // The target type is non-null, so a null value fails this cast and is not stored.
                target.properties = value as ExpoDialogProperties
            }
            1 -> {
                val target = instance as BasicAlertDialogProps
                // At runtime the cast checks only that the value is a List. The element and map
                // types are erased, which is why the warning is suppressed above.
                target.modifiers = value as List<Map<String, Any?>>
            }
            else -> throw IndexOutOfBoundsException(propId.toString())
        }
    }
}
