/*
 * Gives indexed access to SliderProps' nine fields and builds a static descriptor of the type when
 * the companion initializes. Every property entry shares the one accessor instance and carries the
 * id 0 to 8 that __pika$PropertyGet and __pika$PropertySet dispatch on, and the properties array
 * keeps the same order. The colors entry embeds SliderColorsAccessor's descriptor, so that class
 * is initialized while this one is built.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class SliderPropsAccessor : i {

    companion object {

        // Type metadata for SliderProps: class annotations, indexed properties and generated functions.
        @JvmField
        val sliderDescriptor: f = run {
            val accessor = SliderPropsAccessor()
            val classAnnotations = arrayOf(b(expo.modules.kotlin.views.w::class.java, emptyMap()))
            val visibility = PVisibility.PUBLIC
            // Value, min and max share this non-null float type, and their setters cast to Float,
            // so setting any of them to null throws.
            val floatType = q.e
            val defaultAnnotations = e.a
            val valueProperty = h("value", visibility, defaultAnnotations, floatType, 0, accessor)
            val minProperty = h("min", visibility, defaultAnnotations, floatType, 1, accessor)
            val maxProperty = h("max", visibility, defaultAnnotations, floatType, 2, accessor)
            // LowerLimit and upperLimit use the nullable variant and Float? casts, so only these
            // two limits can be null.
            val nullableFloatType = q.f
            val lowerLimitProperty = h("lowerLimit", visibility, defaultAnnotations, nullableFloatType, 3, accessor)
            val upperLimitProperty = h("upperLimit", visibility, defaultAnnotations, nullableFloatType, 4, accessor)
            val intType = q.a_6
            val stepsProperty = h("steps", visibility, defaultAnnotations, intType, 5, accessor)
            val booleanType = q.k
            val enabledProperty = h("enabled", visibility, defaultAnnotations, booleanType, 6, accessor)
            // False matches the non-null SliderColors cast at id 7, and the third argument
            // supplies the nested type's own descriptor.
            val colorsType = q.a(SliderColors::class.java, false, SliderColorsAccessor.colorsDescriptor)
            val colorsProperty = h("colors", visibility, defaultAnnotations, colorsType, 7, accessor)
            val anyType = q.a(Any::class.java, true, null)
            // List<Map<String, Any?>>
            val modifiersType = q.b(
                List::class.java,
                false,
                listOf(q.b(Map::class.java, false, listOf(q.i, anyType)))
            )
            val modifiersProperty = h("modifiers", visibility, defaultAnnotations, modifiersType, 8, accessor)
            // Position in this array equals each entry's id, so value is 0 and modifiers is 8.
            val properties = arrayOf(
                valueProperty,
                minProperty,
                maxProperty,
                lowerLimitProperty,
                upperLimitProperty,
                stepsProperty,
                enabledProperty,
                colorsProperty,
                modifiersProperty
            )
            // Component1 to component9 correspond to the nine properties, followed by copy,
            // toString, hashCode and equals.
            val functions = arrayOf(
                b0("component1", visibility),
                b0("component2", visibility),
                b0("component3", visibility),
                b0("component4", visibility),
                b0("component5", visibility),
                b0("component6", visibility),
                b0("component7", visibility),
                b0("component8", visibility),
                b0("component9", visibility),
                b0("copy", visibility),
                b0("toString", visibility),
                b0("hashCode", visibility),
                b0("equals", visibility)
            )
            f(SliderProps::class.java, classAnnotations, properties, functions)
        }
    }

    /**
     * An id above 8 or below 0 throws IndexOutOfBoundsException with the id as the message, and
     * obj must be a SliderProps or the cast throws.
     */
    override fun `__pika$PropertyGet`(obj: Any?, id: Int): Any? = when (id) {
        0 -> (obj as SliderProps).value
        1 -> (obj as SliderProps).min
        2 -> (obj as SliderProps).max
        3 -> (obj as SliderProps).lowerLimit
        4 -> (obj as SliderProps).upperLimit
        5 -> (obj as SliderProps).steps
        6 -> (obj as SliderProps).enabled
        7 -> (obj as SliderProps).colors
        8 -> (obj as SliderProps).modifiers
        else -> throw IndexOutOfBoundsException(id.toString())
    }

    override fun `__pika$PropertySet`(obj: Any?, id: Int, value: Any?) {
        when (id) {
            0 -> (obj as SliderProps).value = value as Float
            1 -> (obj as SliderProps).min = value as Float
            2 -> (obj as SliderProps).max = value as Float
            3 -> (obj as SliderProps).lowerLimit = value as Float?
            4 -> (obj as SliderProps).upperLimit = value as Float?
            5 -> (obj as SliderProps).steps = value as Int
            // Steps and enabled are cast to non-null Int and Boolean, so a null value fails the
            // cast.
            6 -> (obj as SliderProps).enabled = value as Boolean
            7 -> (obj as SliderProps).colors = value as SliderColors
            // Only List is checked at runtime because of erasure, so mismatched map entries fail
            // later where they are read.
            8 -> (obj as SliderProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
