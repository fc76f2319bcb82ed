/*
 * Gives index-based access to the five properties of SegmentedButtonProps: three Booleans at
 * positions 0 to 2, a SegmentedButtonColors at 3 and the modifiers list at 4. The colors entry
 * embeds SegmentedButtonColorsAccessor.descriptor, so that descriptor is read while this object
 * initialises. The getter and setter switch on the same positions as the descriptor. The member
 * list names component1 to component5, copy, toString, hashCode and equals.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

/**
 * A singleton; the descriptor passes this to every property entry, which ties all five positions
 * to this object's get and set.
 */
public object SegmentedButtonPropsAccessor : io.github.lukmccall.pika.i {
    // Introspection descriptor: class annotations, properties and public members.
    @JvmField
    public val descriptor: io.github.lukmccall.pika.f = io.github.lukmccall.pika.f(SegmentedButtonProps::class.java, arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, emptyMap())), arrayOf(io.github.lukmccall.pika.h("selected",
                PVisibility.PUBLIC,
                io.github.lukmccall.pika.e.a,
                io.github.lukmccall.pika.q.k,
                0,
                this),
                io.github.lukmccall.pika.h("checked",
                PVisibility.PUBLIC,
                io.github.lukmccall.pika.e.a,
                io.github.lukmccall.pika.q.k,
                1,
                this),
                io.github.lukmccall.pika.h("enabled",
                PVisibility.PUBLIC,
                io.github.lukmccall.pika.e.a,
                io.github.lukmccall.pika.q.k,
                2,
                this),
                io.github.lukmccall.pika.h("colors",
                PVisibility.PUBLIC,
                io.github.lukmccall.pika.e.a,
                io.github.lukmccall.pika.q.a(SegmentedButtonColors::class.java, false, SegmentedButtonColorsAccessor.descriptor),
                3,
                this),
                io.github.lukmccall.pika.h("modifiers",
                PVisibility.PUBLIC,
                io.github.lukmccall.pika.e.a,
                io.github.lukmccall.pika.q.b(java.util.List::class.java, false, listOf(io.github.lukmccall.pika.q.b(java.util.Map::class.java, false, listOf(io.github.lukmccall.pika.q.i,
                                        io.github.lukmccall.pika.q.a(java.lang.Object::class.java, true, null))))),
                4,
                this)), arrayOf(com.google.android.gms.measurement.internal.b0("component1",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component2",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component3",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component4",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component5",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("copy",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("toString",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("hashCode",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("equals",
                PVisibility.PUBLIC)))

    /**
     * Declared as Any? even though each branch reads a non-null property; index 3 returns the same
     * colors object the props hold.
     */
    override public fun `__pika$PropertyGet`(__pika_instance: Any?, __pika_propertyIndex: Int): Any? =
            when (__pika_propertyIndex) {
        // For example, props with selected = true and checked = false give true for index 0 and
        // false for index 1.
        0 -> (__pika_instance as SegmentedButtonProps).selected
        1 -> (__pika_instance as SegmentedButtonProps).checked
        2 -> (__pika_instance as SegmentedButtonProps).enabled
        3 -> (__pika_instance as SegmentedButtonProps).colors
        4 -> (__pika_instance as SegmentedButtonProps).modifiers
        else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
    }

    /**
     * Writes by index and replaces the whole field; index 3 puts in a new SegmentedButtonColors
     * rather than merging colour fields. No field here is nullable, so null fails every cast, and
     * a mismatched type throws ClassCastException before the assignment.
     */
    override public fun `__pika$PropertySet`(
        __pika_instance: Any?,
        __pika_propertyIndex: Int,
        __pika_value: Any?
    ): Unit {
        when (__pika_propertyIndex) {
            0 -> (__pika_instance as SegmentedButtonProps).selected = (__pika_value as Boolean)
            1 -> (__pika_instance as SegmentedButtonProps).checked = (__pika_value as Boolean)
            2 -> (__pika_instance as SegmentedButtonProps).enabled = (__pika_value as Boolean)
            // colors must already be a non-null SegmentedButtonColors; a map or other raw form is
            // not converted here and fails the cast.
            3 -> (__pika_instance as SegmentedButtonProps).colors = (__pika_value as
                    SegmentedButtonColors)
            // As in the row props, erasure means only the outer List type is checked at this
            // point.
            4 -> (__pika_instance as SegmentedButtonProps).modifiers =
                    (__pika_value as List<Map<String, Any?>>)
            else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
        }
    }
}
