/*
 * Provides index-based get and set for the four nullable android.graphics.Color fields of
 * HorizontalFloatingToolbarColors: two for the toolbar and two for its floating action button.
 * Each name in the descriptor carries a position from 0 to 3, and that position selects the
 * matching when branch in both methods. Every property type entry is built from Color::class.java
 * with the same arguments. A shared constant stands where the other accessors spell out their
 * member-name list.
 */
package expo.modules.ui

import android.graphics.Color
import io.github.lukmccall.pika.PVisibility

/**
 * A singleton accessor; each property entry in the descriptor refers back to this one instance
 * through this.
 */
public object HorizontalFloatingToolbarColorsDescriptor : io.github.lukmccall.pika.i {
    // Introspection descriptor: class annotations, properties and public members.
    @JvmField
    public val descriptor: io.github.lukmccall.pika.f = io.github.lukmccall.pika.f(HorizontalFloatingToolbarColors::class.java, arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())), arrayOf(io.github.lukmccall.pika.h("toolbarContainerColor",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.a(Color::class.java, true, null),
                0,
                this),
                io.github.lukmccall.pika.h("toolbarContentColor",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.a(Color::class.java, true, null),
                1,
                this),
                io.github.lukmccall.pika.h("fabContainerColor",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.a(Color::class.java, true, null),
                2,
                this),
                io.github.lukmccall.pika.h("fabContentColor",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.a(Color::class.java, true, null),
                3,
                this)), io.github.lukmccall.pika.e.b)

    /**
     * Returns Any? because a colour may be unset; for example, index 1 on an instance whose
     * toolbarContentColor is null yields null rather than throwing. Only a wrong instance type or
     * an index outside 0 to 3 throws.
     */
    override public fun `__pika$PropertyGet`(__pika_instance: Any?, __pika_propertyIndex: Int): Any? =
            when (__pika_propertyIndex) {
        0 -> (__pika_instance as HorizontalFloatingToolbarColors).toolbarContainerColor
        1 -> (__pika_instance as HorizontalFloatingToolbarColors).toolbarContentColor
        2 -> (__pika_instance as HorizontalFloatingToolbarColors).fabContainerColor
        3 -> (__pika_instance as HorizontalFloatingToolbarColors).fabContentColor
        else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
    }

    /**
     * The nullable cast lets a caller clear a colour by passing null. A value of any other type,
     * such as a boxed Int colour, fails the cast with ClassCastException and leaves the field
     * unchanged.
     */
    override public fun `__pika$PropertySet`(
        __pika_instance: Any?,
        __pika_propertyIndex: Int,
        __pika_value: Any?
    ): Unit {
        when (__pika_propertyIndex) {
            // The branch order mirrors the getter and the descriptor positions; adding a colour
            // means appending index 4 in all three places.
            0 -> (__pika_instance as HorizontalFloatingToolbarColors).toolbarContainerColor =
                    (__pika_value as Color?)
            1 -> (__pika_instance as HorizontalFloatingToolbarColors).toolbarContentColor =
                    (__pika_value as Color?)
            2 -> (__pika_instance as HorizontalFloatingToolbarColors).fabContainerColor =
                    (__pika_value as Color?)
            3 -> (__pika_instance as HorizontalFloatingToolbarColors).fabContentColor =
                    (__pika_value as Color?)
            else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
        }
    }
}
