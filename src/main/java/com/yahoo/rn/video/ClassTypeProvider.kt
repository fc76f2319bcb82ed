/*
 * Hands out a value from a single invoke, chosen by the kind fixed at construction. Kind 0 leaves
 * picture-in-picture through PipController.exitPip and returns Unit. Kinds 1 to 28 return a KType
 * built with typeOf, and any other kind returns the YahooVideoView type. The companion pre-builds
 * one shared instance for each kind from 0 to 29.
 */
package com.yahoo.rn.video

import kotlin.reflect.typeOf

internal class ClassTypeProvider(private val kind: Int) : () -> Any {
    /**
     * The companion names do not describe the returned type: VIEW_CLASS_20 builds kind 20 and
     * yields Map<String, Any?>, while VIEW_CLASS_1 yields String.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            // This is the only kind with a side effect; each invoke exits picture-in-picture again
            // rather than caching a result.
            PipController.exitPip()
            Unit
        }
        1 -> typeOf<String>()
        // Kinds 2 and 3 are the only nullable types here, so those slots accept a missing Double.
        2 -> typeOf<Double?>()
        3 -> typeOf<Double?>()
        4 -> typeOf<String>()
        5 -> typeOf<Int>()
        6 -> typeOf<String>()
        7 -> typeOf<Double>()
        8 -> typeOf<String>()
        9 -> typeOf<Boolean>()
        10 -> typeOf<String>()
        11 -> typeOf<Boolean>()
        12 -> typeOf<String>()
        13 -> typeOf<String>()
        14 -> typeOf<Double>()
        15 -> typeOf<String>()
        16 -> typeOf<String>()
        17 -> typeOf<String>()
        18 -> typeOf<Boolean>()
        19 -> typeOf<Boolean>()
        20 -> typeOf<Map<String, Any?>>()
        21 -> typeOf<Boolean>()
        22 -> typeOf<String>()
        23 -> typeOf<String>()
        24 -> typeOf<String>()
        25 -> typeOf<String>()
        26 -> typeOf<YahooVideoView>()
        27 -> typeOf<RotationTransitionView>()
        28 -> typeOf<YahooVideoView>()
        else -> typeOf<YahooVideoView>()
    }

    companion object {
        val UNIT_ACTION = ClassTypeProvider(0)
        val VIEW_CLASS_1 = ClassTypeProvider(1)
        val VIEW_CLASS_2 = ClassTypeProvider(2)
        val VIEW_CLASS_3 = ClassTypeProvider(3)
        val VIEW_CLASS_4 = ClassTypeProvider(4)
        val VIEW_CLASS_5 = ClassTypeProvider(5)
        val VIEW_CLASS_6 = ClassTypeProvider(6)
        val VIEW_CLASS_7 = ClassTypeProvider(7)
        val VIEW_CLASS_8 = ClassTypeProvider(8)
        val VIEW_CLASS_9 = ClassTypeProvider(9)
        val VIEW_CLASS_10 = ClassTypeProvider(10)
        val VIEW_CLASS_11 = ClassTypeProvider(11)
        val VIEW_CLASS_12 = ClassTypeProvider(12)
        val VIEW_CLASS_13 = ClassTypeProvider(13)
        val VIEW_CLASS_14 = ClassTypeProvider(14)
        val VIEW_CLASS_15 = ClassTypeProvider(15)
        val VIEW_CLASS_16 = ClassTypeProvider(16)
        val VIEW_CLASS_17 = ClassTypeProvider(17)
        val VIEW_CLASS_18 = ClassTypeProvider(18)
        val VIEW_CLASS_19 = ClassTypeProvider(19)
        val VIEW_CLASS_20 = ClassTypeProvider(20)
        val VIEW_CLASS_21 = ClassTypeProvider(21)
        val VIEW_CLASS_22 = ClassTypeProvider(22)
        val VIEW_CLASS_23 = ClassTypeProvider(23)
        val VIEW_CLASS_24 = ClassTypeProvider(24)
        val VIEW_CLASS_25 = ClassTypeProvider(25)
        val VIEW_CLASS_26 = ClassTypeProvider(26)
        val VIEW_CLASS_27 = ClassTypeProvider(27)
        val VIEW_CLASS_28 = ClassTypeProvider(28)
        val VIEW_CLASS_29 = ClassTypeProvider(29)
    }
}
