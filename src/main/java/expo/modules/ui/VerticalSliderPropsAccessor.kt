/*
 * Reads and writes the ten VerticalSliderProps properties by index: 0 value, 1 min, 2 max, 3
 * lowerLimit, 4 upperLimit, 5 steps, 6 enabled, 7 reverseDirection, 8 colors, 9 modifiers. The
 * companion descriptor pairs each name with its visibility, type entry and index, and shares one
 * accessor across all entries. It ends with ten componentN names plus copy, toString, hashCode and
 * equals. The colors entry embeds SliderColorsAccessor.descriptor, so the nested SliderColors
 * object is described by its own accessor rather than this one. Indices must stay identical across
 * the descriptor and both dispatches.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0

import expo.modules.kotlin.views.w
import expo.modules.updates.selectionpolicy.b

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

/**
 * Index-based property accessor that pika uses to read and write [VerticalSliderProps].
 */
class VerticalSliderPropsAccessor : i {
    /**
     * SliderColorsAccessor.descriptor is read while this value is built. As a result, initializing
     * this companion also initializes that class's companion first.
     */
    companion object {
        // One accessor instance is shared by every property handle.
        @JvmField
        val descriptor = VerticalSliderPropsAccessor().let { accessor -> f(VerticalSliderProps::class.java, arrayOf(
          b(w::class.java, emptyMap())
        ), arrayOf(
          h(
            "value",
            PVisibility.PUBLIC,
            e.a,
            q.e,
            0,
            accessor
          ),
          h(
            "min",
            PVisibility.PUBLIC,
            e.a,
            q.e,
            1,
            accessor
          ),
          h(
            "max",
            PVisibility.PUBLIC,
            e.a,
            q.e,
            2,
            accessor
          ),
          h(
            "lowerLimit",
            PVisibility.PUBLIC,
            e.a,
            q.f,
            3,
            accessor
          ),
          h(
            "upperLimit",
            PVisibility.PUBLIC,
            e.a,
            q.f,
            4,
            accessor
          ),
          h(
            "steps",
            PVisibility.PUBLIC,
            e.a,
            q.a_6,
            5,
            accessor
          ),
          h(
            "enabled",
            PVisibility.PUBLIC,
            e.a,
            q.k,
            6,
            accessor
          ),
          h(
            "reverseDirection",
            PVisibility.PUBLIC,
            e.a,
            q.k,
            7,
            accessor
          ),
          h(
            "colors",
            PVisibility.PUBLIC,
            e.a,
            q.a(
              SliderColors::class.java,
              false,
              SliderColorsAccessor.descriptor
            ),
            8,
            accessor
          ),
          h(
            "modifiers",
            PVisibility.PUBLIC,
            e.a,
            q.b(
              List::class.java,
              false,
              listOf(q.b(
                    Map::class.java,
                    false,
                    listOf(
                        q.i,
                        q.a(Any::class.java, true, null),
                    ),
                ))
            ),
            9,
            accessor
          )
        ), arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("component3", PVisibility.PUBLIC),
          b0("component4", PVisibility.PUBLIC),
          b0("component5", PVisibility.PUBLIC),
          b0("component6", PVisibility.PUBLIC),
          b0("component7", PVisibility.PUBLIC),
          b0("component8", PVisibility.PUBLIC),
          b0("component9", PVisibility.PUBLIC),
          b0("component10", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )) }
    }

    override fun `__pika$PropertyGet`(thiz: Any?, property: Int): Any? {
        // Index 5 returns steps as a boxed Int, and indices 6 and 7 return boxed Booleans. Index 8
        // returns the SliderColors value.
        return when (property) {
            0 -> {
                (thiz as VerticalSliderProps).value
            }
            1 -> {
                (thiz as VerticalSliderProps).min
            }
            2 -> {
                (thiz as VerticalSliderProps).max
            }
            3 -> {
                (thiz as VerticalSliderProps).lowerLimit
            }
            4 -> {
                (thiz as VerticalSliderProps).upperLimit
            }
            5 -> {
                (thiz as VerticalSliderProps).steps
            }
            6 -> {
                (thiz as VerticalSliderProps).enabled
            }
            7 -> {
                (thiz as VerticalSliderProps).reverseDirection
            }
            8 -> {
                (thiz as VerticalSliderProps).colors
            }
            9 -> {
                (thiz as VerticalSliderProps).modifiers
            }
            else -> {
                // An index of 10 or more, or below 0, throws here with the index as the message,
                // for example "10".
                throw IndexOutOfBoundsException(property.toString())
            }
        }
    }

    override fun `__pika$PropertySet`(thiz: Any?, property: Int, new: Any?) {
        when (property) {
            // Unlike the nullable slots, value, min and max use a non-null Float cast, so null
            // throws instead of clearing them. An Int such as 1 is also rejected, because a boxed
            // Integer is not a Float.
            0 -> (thiz as VerticalSliderProps).value = new as Float
            1 -> (thiz as VerticalSliderProps).min = new as Float
            2 -> (thiz as VerticalSliderProps).max = new as Float
            // lowerLimit and upperLimit are Float?, so null is accepted and clears the limit.
            3 -> (thiz as VerticalSliderProps).lowerLimit = new as Float?
            4 -> (thiz as VerticalSliderProps).upperLimit = new as Float?
            5 -> (thiz as VerticalSliderProps).steps = new as Int
            // As with the Int cast for steps, the Boolean casts reject null and non-Boolean values
            // such as the string "true".
            6 -> (thiz as VerticalSliderProps).enabled = new as Boolean
            7 -> (thiz as VerticalSliderProps).reverseDirection = new as Boolean
            // colors must be a non-null SliderColors. Null or any other type fails the cast.
            8 -> (thiz as VerticalSliderProps).colors = new as SliderColors
            // The generic cast is unchecked beyond List, so the element maps and their key types
            // are not verified at this point. Null is still rejected.
            9 -> (thiz as VerticalSliderProps).modifiers = new as List<Map<String, Any?>>
            else -> {
                throw IndexOutOfBoundsException(property.toString())
            }
        }
    }
}
