/*
 * Returns the KType for a prop or argument slot, chosen by kind, with one shared instance per kind
 * from 0 to 12 in the companion.
 */
package com.yahoo.rn.video

import kotlin.reflect.typeOf

internal class PropertyTypeProvider(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> typeOf<Double>()
        1 -> typeOf<YahooVideoView>()
        2 -> typeOf<YahooVideoView>()
        // Kind 3 is the only nullable type here, so its slot accepts a missing map.
        3 -> typeOf<Map<String, Any?>?>()
        4 -> typeOf<Boolean>()
        5 -> typeOf<Boolean>()
        6 -> typeOf<Boolean>()
        7 -> typeOf<Boolean>()
        8 -> typeOf<String>()
        9 -> typeOf<Float>()
        10 -> typeOf<Float>()
        // Kinds 11, 12 and any higher kind all give Boolean, and kinds 1 and 2 give the same view
        // type.
        11 -> typeOf<Boolean>()
        else -> typeOf<Boolean>()
    }

    companion object {
        val DOUBLE_CLASS = PropertyTypeProvider(0)
        val VIEW_CLASS_1 = PropertyTypeProvider(1)
        val VIEW_CLASS_2 = PropertyTypeProvider(2)
        val MAP_TYPE = PropertyTypeProvider(3)
        val BOOLEAN_CLASS_1 = PropertyTypeProvider(4)
        val BOOLEAN_CLASS_2 = PropertyTypeProvider(5)
        val BOOLEAN_CLASS_3 = PropertyTypeProvider(6)
        val BOOLEAN_CLASS_4 = PropertyTypeProvider(7)
        val STRING_CLASS = PropertyTypeProvider(8)
        val FLOAT_CLASS_1 = PropertyTypeProvider(9)
        val FLOAT_CLASS_2 = PropertyTypeProvider(10)
        val BOOLEAN_CLASS_5 = PropertyTypeProvider(11)
        val BOOLEAN_CLASS_6 = PropertyTypeProvider(12)
    }
}
