/*
 * Gives index-based read and write access to the four Boolean fields of ExpoDialogProperties. A
 * when on the index picks a plain property access for each field. The descriptor pairs each field
 * name with a position from 0 to 3, and PropertyGet and PropertySet dispatch on those same
 * positions, so the descriptor and both methods must stay in step. The descriptor also lists the
 * data-class members component1 to component4, copy, toString, hashCode and equals by name.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

/**
 * A singleton, so every property entry in the descriptor passes this same instance through this,
 * and it holds no per-dialog state.
 */
public object ExpoDialogPropertiesAccessor : io.github.lukmccall.pika.i {
    // Introspection descriptor: class annotations, properties and public members.
    @JvmField
    public val descriptor: io.github.lukmccall.pika.f = io.github.lukmccall.pika.f(ExpoDialogProperties::class.java, arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())), arrayOf(io.github.lukmccall.pika.h("dismissOnBackPress",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.k,
                0,
                this),
                io.github.lukmccall.pika.h("dismissOnClickOutside",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.k,
                1,
                this),
                io.github.lukmccall.pika.h("usePlatformDefaultWidth",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.k,
                2,
                this),
                io.github.lukmccall.pika.h("decorFitsSystemWindows",
                PVisibility.PUBLIC,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                io.github.lukmccall.pika.q.k,
                3,
                this)), arrayOf(com.google.android.gms.measurement.internal.b0("component1",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component2",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component3",
                PVisibility.PUBLIC),
                com.google.android.gms.measurement.internal.b0("component4",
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
     * Reads the field at the given index and boxes the Boolean into a non-null Any; for example,
     * index 2 returns usePlatformDefaultWidth. An instance of another type fails the cast with
     * ClassCastException. Any index outside 0 to 3 throws IndexOutOfBoundsException with the index
     * as its message.
     */
    override public fun `__pika$PropertyGet`(__pika_instance: Any?, __pika_propertyIndex: Int): Any =
            when (__pika_propertyIndex) {
        // The branch order must match the position attached to each name in the descriptor, or the
        // index registered for a name would reach a different field.
        0 -> (__pika_instance as ExpoDialogProperties).dismissOnBackPress
        1 -> (__pika_instance as ExpoDialogProperties).dismissOnClickOutside
        2 -> (__pika_instance as ExpoDialogProperties).usePlatformDefaultWidth
        3 -> (__pika_instance as ExpoDialogProperties).decorFitsSystemWindows
        else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
    }

    /**
     * Writes into the field at the given index, changing the passed instance in place. A null
     * value or a non-Boolean fails the cast and throws before the field changes, and an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    override public fun `__pika$PropertySet`(
        __pika_instance: Any?,
        __pika_propertyIndex: Int,
        __pika_value: Any?
    ): Unit {
        when (__pika_propertyIndex) {
            // Uses the same index-to-field mapping as the getter, so writing index 0 and then
            // reading index 0 round-trips through dismissOnBackPress.
            0 -> (__pika_instance as ExpoDialogProperties).dismissOnBackPress = (__pika_value as Boolean)
            1 -> (__pika_instance as ExpoDialogProperties).dismissOnClickOutside = (__pika_value as Boolean)
            2 -> (__pika_instance as ExpoDialogProperties).usePlatformDefaultWidth = (__pika_value as Boolean)
            3 -> (__pika_instance as ExpoDialogProperties).decorFitsSystemWindows = (__pika_value as Boolean)
            else -> throw IndexOutOfBoundsException(__pika_propertyIndex.toString())
        }
    }
}
