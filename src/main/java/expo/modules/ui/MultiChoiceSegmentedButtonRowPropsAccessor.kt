/*
 * Exposes the one property of MultiChoiceSegmentedButtonRowProps, modifiers, through index-based
 * get and set, where index 0 is the only valid position. Its type entry nests a Map entry inside a
 * List entry, which matches the List<Map<String, Any?>> cast in the setter. The member list holds
 * component1, copy, toString, hashCode and equals.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

public object MultiChoiceSegmentedButtonRowPropsAccessor : io.github.lukmccall.pika.i {
    // Introspection descriptor: class annotations, properties and public members.
    @JvmField
    public val descriptor: io.github.lukmccall.pika.f = io.github.lukmccall.pika.f(MultiChoiceSegmentedButtonRowProps::class.java, arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, emptyMap())), arrayOf(io.github.lukmccall.pika.h("modifiers",
                PVisibility.PUBLIC,
                io.github.lukmccall.pika.e.a,
                io.github.lukmccall.pika.q.b(java.util.List::class.java, false, listOf(io.github.lukmccall.pika.q.b(java.util.Map::class.java, false, listOf(io.github.lukmccall.pika.q.i,
                                        io.github.lukmccall.pika.q.a(java.lang.Object::class.java, true, null))))),
                0,
                this)), arrayOf(com.google.android.gms.measurement.internal.b0("component1",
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
     * Only index 0 is valid; index 1 or higher, or any negative index, throws
     * IndexOutOfBoundsException with the index as its message. The getter returns the list object
     * the props hold, not a new one.
     */
    override public fun `__pika$PropertyGet`(__pika_instance: Any?, __pika_propertyIndex: Int): Any =
            when (__pika_propertyIndex) {
        0 -> (__pika_instance as MultiChoiceSegmentedButtonRowProps).modifiers
        else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
    }

    override public fun `__pika$PropertySet`(
        __pika_instance: Any?,
        __pika_propertyIndex: Int,
        __pika_value: Any?
    ): Unit {
        when (__pika_propertyIndex) {
            // Generic types are erased at runtime, so this cast checks only that the value is a
            // List. A list holding non-map elements is accepted here and fails only when an
            // element is later read as a Map.
            0 -> (__pika_instance as MultiChoiceSegmentedButtonRowProps).modifiers =
                    (__pika_value as List<Map<String, Any?>>)
            else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
        }
    }
}
