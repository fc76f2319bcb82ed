/*
 * Exposes BorderParams' two fields through integer ids and builds a static descriptor of the type
 * in the companion, created once when the class initializes. Every property entry gets the same
 * accessor instance, and the number passed with each name is the id that __pika$PropertyGet and
 * __pika$PropertySet switch on, so names, ids and when branches must change together.
 */
package expo.modules.ui

import android.graphics.Color
import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class BorderParamsAccessor : i {

    companion object {

        // Type metadata for BorderParams: class annotations, indexed properties and generated functions.
        @JvmField
        val borderDescriptor: f = run {
            val accessor = BorderParamsAccessor()
            val classAnnotations = arrayOf(b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap()))
            val visibility = PVisibility.PUBLIC
            val borderWidthAnnotations = arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap()))
            val intType = q.a_6
            val borderWidthProperty = h("borderWidth", visibility, borderWidthAnnotations, intType, 0, accessor)
            val borderColorAnnotations = arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap()))
            // The true flag here lines up with the nullable Color? cast in the setter, while
            // borderWidth's Int is cast as non-null, so setting it to null throws.
            val colorType = q.a(Color::class.java, true, null)
            val borderColorProperty = h("borderColor", visibility, borderColorAnnotations, colorType, 1, accessor)
            val properties = arrayOf(borderWidthProperty, borderColorProperty)
            // One componentN name per property, then copy, toString, hashCode and equals.
            val functions = arrayOf(
                b0("component1", visibility),
                b0("component2", visibility),
                b0("copy", visibility),
                b0("toString", visibility),
                b0("hashCode", visibility),
                b0("equals", visibility)
            )
            f(BorderParams::class.java, classAnnotations, properties, functions)
        }
    }

    /**
     * Ids outside 0..1 throw with the id as the message, and a null or non-BorderParams obj fails
     * in the cast.
     */
    override fun `__pika$PropertyGet`(obj: Any?, id: Int): Any? = when (id) {
        0 -> (obj as BorderParams).borderWidth
        1 -> (obj as BorderParams).borderColor
        else -> throw IndexOutOfBoundsException(id.toString())
    }

    override fun `__pika$PropertySet`(obj: Any?, id: Int, value: Any?) {
        when (id) {
            0 -> (obj as BorderParams).borderWidth = value as Int
            1 -> (obj as BorderParams).borderColor = value as Color?
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
