/*
 * Lets progress-indicator props be read and written by number instead of by name: indices 0 to 6
 * map to progress, color, trackColor, amplitude, wavelength, waveSpeed and modifiers. The
 * companion descriptor records each property's name, visibility, type entry and index. It then
 * lists eleven more public member names: seven componentN entries matching the seven properties,
 * plus copy, toString, hashCode and equals. Every property entry points at the same accessor, so
 * any entry routes back to the two when-dispatches below with its own index. Adding or reordering
 * a property means updating the descriptor index, both dispatches and the componentN list
 * together.
 */
package expo.modules.ui

import android.graphics.Color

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
 * Index-based property accessor that pika uses to read and write [CircularWavyProgressIndicatorProps].
 */
class CircularWavyProgressIndicatorPropsAccessor : i {
    /**
     * The modifiers type entry nests a Map entry inside a List entry. This matches the
     * List<Map<String, Any?>> cast used by the setter.
     */
    companion object {
        // One accessor instance is shared by every property handle.
        @JvmField
        val descriptor = CircularWavyProgressIndicatorPropsAccessor().let { accessor -> f(CircularWavyProgressIndicatorProps::class.java, arrayOf(
          b(w::class.java, emptyMap())
        ), arrayOf(
          h(
            "progress",
            PVisibility.PUBLIC,
            e.a,
            q.f,
            0,
            accessor
          ),
          h(
            "color",
            PVisibility.PUBLIC,
            e.a,
            q.a(
              Color::class.java,
              true,
              null
            ),
            1,
            accessor
          ),
          h(
            "trackColor",
            PVisibility.PUBLIC,
            e.a,
            q.a(
              Color::class.java,
              true,
              null
            ),
            2,
            accessor
          ),
          h(
            "amplitude",
            PVisibility.PUBLIC,
            e.a,
            q.f,
            3,
            accessor
          ),
          h(
            "wavelength",
            PVisibility.PUBLIC,
            e.a,
            q.f,
            4,
            accessor
          ),
          h(
            "waveSpeed",
            PVisibility.PUBLIC,
            e.a,
            q.f,
            5,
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
            6,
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
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )) }
    }

    override fun `__pika$PropertyGet`(thiz: Any?, property: Int): Any? {
        // Index 3, for example, returns amplitude, a nullable Float boxed as Any?.
        return when (property) {
            0 -> {
                (thiz as CircularWavyProgressIndicatorProps).progress
            }
            1 -> {
                (thiz as CircularWavyProgressIndicatorProps).color
            }
            2 -> {
                (thiz as CircularWavyProgressIndicatorProps).trackColor
            }
            3 -> {
                (thiz as CircularWavyProgressIndicatorProps).amplitude
            }
            4 -> {
                (thiz as CircularWavyProgressIndicatorProps).wavelength
            }
            5 -> {
                (thiz as CircularWavyProgressIndicatorProps).waveSpeed
            }
            6 -> {
                (thiz as CircularWavyProgressIndicatorProps).modifiers
            }
            else -> {
                // Indices other than 0..6, including negatives such as -1, are rejected with the
                // index as the message.
                throw IndexOutOfBoundsException(property.toString())
            }
        }
    }

    override fun `__pika$PropertySet`(thiz: Any?, property: Int, new: Any?) {
        // Because of type erasure, the cast at index 6 checks only that the value is a non-null
        // List. A list holding maps with non-String keys would not fail until an element is used.
        when (property) {
            // Float? accepts null, so the four numeric props and the two colors can be cleared. A
            // boxed Double such as 0.5, passed instead of a Float, throws ClassCastException.
            0 -> (thiz as CircularWavyProgressIndicatorProps).progress = new as Float?
            1 -> (thiz as CircularWavyProgressIndicatorProps).color = new as Color?
            2 -> (thiz as CircularWavyProgressIndicatorProps).trackColor = new as Color?
            3 -> (thiz as CircularWavyProgressIndicatorProps).amplitude = new as Float?
            4 -> (thiz as CircularWavyProgressIndicatorProps).wavelength = new as Float?
            5 -> (thiz as CircularWavyProgressIndicatorProps).waveSpeed = new as Float?
            6 -> (thiz as CircularWavyProgressIndicatorProps).modifiers = new as List<Map<String, Any?>>
            else -> {
                throw IndexOutOfBoundsException(property.toString())
            }
        }
    }
}
