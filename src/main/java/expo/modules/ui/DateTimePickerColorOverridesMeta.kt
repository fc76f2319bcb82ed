/*
 * Maps the integer indices 0 to 36 onto the 37 nullable Color properties of
 * DateTimePickerColorOverrides, so those properties can be read and written by position rather
 * than by name. The companion's init builds one entry per property through colorProperty, each
 * tagged with its index and a shared instance of this class, and stores the combined result in
 * colorOverridesDescriptor. The get and set methods cast the target and switch on that same index.
 * The position in the properties array, the index argument and the branches of both whens must
 * agree for every property, or a lookup by index would reach the wrong property.
 */
package expo.modules.ui

import android.graphics.Color
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

/**
 * Pika introspection metadata for [DateTimePickerColorOverrides]: the property descriptors
 * and index-based accessors for each of its nullable color properties.
 */
class DateTimePickerColorOverridesMeta : i {
    /**
     * The init block below runs once, when the companion is first initialized with the class's
     * static state. If any step in it throws, the JVM fails class initialization and the field is
     * never assigned.
     */
    companion object {
        @JvmField
        val colorOverridesDescriptor: f

        /**
         * colorOverridesDescriptor is declared without an initializer, so Kotlin requires this
         * block to assign it exactly once. It does so only in the last step, after both arrays are
         * built.
         */
        init {
            // A single instance is shared by all 37 entries. The class holds no fields, so its get
            // and set calls depend only on their arguments.
            val meta = DateTimePickerColorOverridesMeta()
            // The class-level array has one element, built the same way as each property's element
            // in colorProperty, but with OptimizedRecord's class in place of records.a.
            val classAnnotations =
                arrayOf(
                    expo.modules.updates.selectionpolicy.b(
                        expo.modules.kotlin.types.OptimizedRecord::class.java,
                        kotlin.collections.n0.e(),
                    ),
                )
            // All 37 properties are given the same PUBLIC visibility.
            val visibility = PVisibility.PUBLIC
            // Array position equals the index argument for every entry, from 0 up to 36. Adding,
            // removing or reordering a property means changing its index here and the matching
            // branch in both whens. Each name here is also the name of the property its index
            // reads and writes below.
            val properties =
                arrayOf(
                    colorProperty("containerColor", visibility, 0, meta),
                    colorProperty("titleContentColor", visibility, 1, meta),
                    colorProperty("headlineContentColor", visibility, 2, meta),
                    colorProperty("weekdayContentColor", visibility, 3, meta),
                    colorProperty("subheadContentColor", visibility, 4, meta),
                    colorProperty("navigationContentColor", visibility, 5, meta),
                    colorProperty("yearContentColor", visibility, 6, meta),
                    colorProperty("disabledYearContentColor", visibility, 7, meta),
                    colorProperty("currentYearContentColor", visibility, 8, meta),
                    colorProperty("selectedYearContentColor", visibility, 9, meta),
                    colorProperty("disabledSelectedYearContentColor", visibility, 10, meta),
                    colorProperty("selectedYearContainerColor", visibility, 11, meta),
                    colorProperty("disabledSelectedYearContainerColor", visibility, 12, meta),
                    colorProperty("dayContentColor", visibility, 13, meta),
                    colorProperty("disabledDayContentColor", visibility, 14, meta),
                    colorProperty("selectedDayContentColor", visibility, 15, meta),
                    colorProperty("disabledSelectedDayContentColor", visibility, 16, meta),
                    colorProperty("selectedDayContainerColor", visibility, 17, meta),
                    colorProperty("disabledSelectedDayContainerColor", visibility, 18, meta),
                    colorProperty("todayContentColor", visibility, 19, meta),
                    colorProperty("todayDateBorderColor", visibility, 20, meta),
                    colorProperty("dayInSelectionRangeContentColor", visibility, 21, meta),
                    colorProperty("dayInSelectionRangeContainerColor", visibility, 22, meta),
                    colorProperty("dividerColor", visibility, 23, meta),
                    colorProperty("clockDialColor", visibility, 24, meta),
                    colorProperty("clockDialSelectedContentColor", visibility, 25, meta),
                    colorProperty("clockDialUnselectedContentColor", visibility, 26, meta),
                    colorProperty("selectorColor", visibility, 27, meta),
                    colorProperty("periodSelectorBorderColor", visibility, 28, meta),
                    colorProperty("periodSelectorSelectedContainerColor", visibility, 29, meta),
                    colorProperty("periodSelectorUnselectedContainerColor", visibility, 30, meta),
                    colorProperty("periodSelectorSelectedContentColor", visibility, 31, meta),
                    colorProperty("periodSelectorUnselectedContentColor", visibility, 32, meta),
                    colorProperty("timeSelectorSelectedContainerColor", visibility, 33, meta),
                    colorProperty("timeSelectorUnselectedContainerColor", visibility, 34, meta),
                    colorProperty("timeSelectorSelectedContentColor", visibility, 35, meta),
                    colorProperty("timeSelectorUnselectedContentColor", visibility, 36, meta),
                )
            // Passes the outer class together with the class-level array, the 37 property entries
            // and e.b. The result is assigned only once the properties array is complete.
            colorOverridesDescriptor =
                f(DateTimePickerColorOverrides::class.java, classAnnotations, properties, e.b)
        }

        // Descriptor of one annotated, nullable Color property at the given accessor index.
        private fun colorProperty(
            name: String,
            visibility: PVisibility,
            index: Int,
            meta: DateTimePickerColorOverridesMeta,
        ): h =
            h(
                name,
                visibility,
                arrayOf(
                    expo.modules.updates.selectionpolicy.b(
                        expo.modules.kotlin.records.a::class.java,
                        kotlin.collections.n0.e(),
                    ),
                ),
                q.a(Color::class.java, true, null),
                index,
                meta,
            )
    }

    /**
     * Casts target to DateTimePickerColorOverrides and returns the property chosen by index, null
     * included. A null target or one of another type makes the cast throw. For example, index 20
     * returns todayDateBorderColor.
     */
    override fun `__pika$PropertyGet`(
        target: Any?,
        index: Int,
    ): Any? =
        when (index) {
            // Index 0 reads containerColor, matching the entry named containerColor at position 0
            // in the companion's properties array.
            0 -> (target as DateTimePickerColorOverrides).containerColor
            1 -> (target as DateTimePickerColorOverrides).titleContentColor
            2 -> (target as DateTimePickerColorOverrides).headlineContentColor
            3 -> (target as DateTimePickerColorOverrides).weekdayContentColor
            4 -> (target as DateTimePickerColorOverrides).subheadContentColor
            5 -> (target as DateTimePickerColorOverrides).navigationContentColor
            6 -> (target as DateTimePickerColorOverrides).yearContentColor
            7 -> (target as DateTimePickerColorOverrides).disabledYearContentColor
            8 -> (target as DateTimePickerColorOverrides).currentYearContentColor
            9 -> (target as DateTimePickerColorOverrides).selectedYearContentColor
            10 -> (target as DateTimePickerColorOverrides).disabledSelectedYearContentColor
            11 -> (target as DateTimePickerColorOverrides).selectedYearContainerColor
            12 -> (target as DateTimePickerColorOverrides).disabledSelectedYearContainerColor
            // Indices 13 to 22 read the day colors, in the same order as entries 13 to 22 in the
            // properties array.
            13 -> (target as DateTimePickerColorOverrides).dayContentColor
            14 -> (target as DateTimePickerColorOverrides).disabledDayContentColor
            15 -> (target as DateTimePickerColorOverrides).selectedDayContentColor
            16 -> (target as DateTimePickerColorOverrides).disabledSelectedDayContentColor
            17 -> (target as DateTimePickerColorOverrides).selectedDayContainerColor
            18 -> (target as DateTimePickerColorOverrides).disabledSelectedDayContainerColor
            19 -> (target as DateTimePickerColorOverrides).todayContentColor
            20 -> (target as DateTimePickerColorOverrides).todayDateBorderColor
            21 -> (target as DateTimePickerColorOverrides).dayInSelectionRangeContentColor
            // Index 22 is the last day-related color. Index 23 reads dividerColor, and from 24
            // onward the branches read the clock and selector colors.
            22 -> (target as DateTimePickerColorOverrides).dayInSelectionRangeContainerColor
            23 -> (target as DateTimePickerColorOverrides).dividerColor
            // Indices 24 to 26 read the clock dial colors, in the same order as their entries in
            // the properties array.
            24 -> (target as DateTimePickerColorOverrides).clockDialColor
            25 -> (target as DateTimePickerColorOverrides).clockDialSelectedContentColor
            26 -> (target as DateTimePickerColorOverrides).clockDialUnselectedContentColor
            27 -> (target as DateTimePickerColorOverrides).selectorColor
            // Indices 28 to 32 read the period selector colors. Keep them aligned with entries 28
            // to 32 in the companion.
            28 -> (target as DateTimePickerColorOverrides).periodSelectorBorderColor
            29 -> (target as DateTimePickerColorOverrides).periodSelectorSelectedContainerColor
            30 -> (target as DateTimePickerColorOverrides).periodSelectorUnselectedContainerColor
            31 -> (target as DateTimePickerColorOverrides).periodSelectorSelectedContentColor
            32 -> (target as DateTimePickerColorOverrides).periodSelectorUnselectedContentColor
            // Indices 33 to 36 read the time selector colors, matching the last four entries of
            // the properties array.
            33 -> (target as DateTimePickerColorOverrides).timeSelectorSelectedContainerColor
            34 -> (target as DateTimePickerColorOverrides).timeSelectorUnselectedContainerColor
            35 -> (target as DateTimePickerColorOverrides).timeSelectorSelectedContentColor
            // Index 36 is the last valid index. Index 37, a negative index or any other value
            // falls to the else branch, which throws IndexOutOfBoundsException with the index as
            // its message.
            36 -> (target as DateTimePickerColorOverrides).timeSelectorUnselectedContentColor
            else -> throw IndexOutOfBoundsException(index.toString())
        }

    /**
     * Writes value into the property chosen by index. A null value stores null in that property.
     * The receiver cast is evaluated before the value cast, and a value that is not a Color fails
     * its cast before the assignment runs, so a bad target or a bad value leaves the property
     * unchanged.
     */
    override fun `__pika$PropertySet`(
        target: Any?,
        index: Int,
        value: Any?,
    ) {
        // The when is used as a statement, so only the else branch adds behaviour beyond
        // assignment. For example, index 37 throws IndexOutOfBoundsException("37") without
        // touching the target.
        when (index) {
            // Index 0 writes containerColor, the same property the getter reads at index 0. Each
            // of the 37 branches mirrors the getter branch with the same index, so a change on one
            // side needs the same change on the other.
            0 -> (target as DateTimePickerColorOverrides).containerColor = value as Color?
            1 -> (target as DateTimePickerColorOverrides).titleContentColor = value as Color?
            2 -> (target as DateTimePickerColorOverrides).headlineContentColor = value as Color?
            3 -> (target as DateTimePickerColorOverrides).weekdayContentColor = value as Color?
            4 -> (target as DateTimePickerColorOverrides).subheadContentColor = value as Color?
            5 -> (target as DateTimePickerColorOverrides).navigationContentColor = value as Color?
            6 -> (target as DateTimePickerColorOverrides).yearContentColor = value as Color?
            7 -> (target as DateTimePickerColorOverrides).disabledYearContentColor = value as Color?
            8 -> (target as DateTimePickerColorOverrides).currentYearContentColor = value as Color?
            9 -> (target as DateTimePickerColorOverrides).selectedYearContentColor = value as Color?
            10 -> (target as DateTimePickerColorOverrides).disabledSelectedYearContentColor = value as Color?
            11 -> (target as DateTimePickerColorOverrides).selectedYearContainerColor = value as Color?
            12 -> (target as DateTimePickerColorOverrides).disabledSelectedYearContainerColor = value as Color?
            13 -> (target as DateTimePickerColorOverrides).dayContentColor = value as Color?
            14 -> (target as DateTimePickerColorOverrides).disabledDayContentColor = value as Color?
            15 -> (target as DateTimePickerColorOverrides).selectedDayContentColor = value as Color?
            16 -> (target as DateTimePickerColorOverrides).disabledSelectedDayContentColor = value as Color?
            17 -> (target as DateTimePickerColorOverrides).selectedDayContainerColor = value as Color?
            18 -> (target as DateTimePickerColorOverrides).disabledSelectedDayContainerColor = value as Color?
            19 -> (target as DateTimePickerColorOverrides).todayContentColor = value as Color?
            20 -> (target as DateTimePickerColorOverrides).todayDateBorderColor = value as Color?
            21 -> (target as DateTimePickerColorOverrides).dayInSelectionRangeContentColor = value as Color?
            22 -> (target as DateTimePickerColorOverrides).dayInSelectionRangeContainerColor = value as Color?
            23 -> (target as DateTimePickerColorOverrides).dividerColor = value as Color?
            24 -> (target as DateTimePickerColorOverrides).clockDialColor = value as Color?
            25 -> (target as DateTimePickerColorOverrides).clockDialSelectedContentColor = value as Color?
            26 -> (target as DateTimePickerColorOverrides).clockDialUnselectedContentColor = value as Color?
            27 -> (target as DateTimePickerColorOverrides).selectorColor = value as Color?
            28 -> (target as DateTimePickerColorOverrides).periodSelectorBorderColor = value as Color?
            29 -> (target as DateTimePickerColorOverrides).periodSelectorSelectedContainerColor = value as Color?
            30 -> (target as DateTimePickerColorOverrides).periodSelectorUnselectedContainerColor = value as Color?
            31 -> (target as DateTimePickerColorOverrides).periodSelectorSelectedContentColor = value as Color?
            32 -> (target as DateTimePickerColorOverrides).periodSelectorUnselectedContentColor = value as Color?
            33 -> (target as DateTimePickerColorOverrides).timeSelectorSelectedContainerColor = value as Color?
            34 -> (target as DateTimePickerColorOverrides).timeSelectorUnselectedContainerColor = value as Color?
            35 -> (target as DateTimePickerColorOverrides).timeSelectorSelectedContentColor = value as Color?
            36 -> (target as DateTimePickerColorOverrides).timeSelectorUnselectedContentColor = value as Color?
            else -> throw IndexOutOfBoundsException(index.toString())
        }
    }
}
