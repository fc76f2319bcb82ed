/*
 * Exposes DefaultMinSizeParams' minWidth and minHeight through ids 0 and 1 and builds a static
 * descriptor of the type in the companion when the class initializes. The descriptor's property
 * entries share one accessor instance, which routes each read or write through a when on that id.
 * The id passed with each name must therefore equal its branch in both methods.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class DefaultMinSizeParamsAccessor : i {

    companion object {

        // Type metadata for DefaultMinSizeParams: class annotations, indexed properties and generated functions.
        @JvmField
        val minSizeDescriptor: f = run {
            val accessor = DefaultMinSizeParamsAccessor()
            val classAnnotations = arrayOf(b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap()))
            val visibility = PVisibility.PUBLIC
            val minWidthAnnotations = arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap()))
            // One type value serves both properties and matches the Float? casts in the setter, so
            // either minimum may be set to null.
            val nullableFloatType = q.f
            val minWidthProperty = h("minWidth", visibility, minWidthAnnotations, nullableFloatType, 0, accessor)
            val minHeightAnnotations = arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap()))
            val minHeightProperty = h("minHeight", visibility, minHeightAnnotations, nullableFloatType, 1, accessor)
            val properties = arrayOf(minWidthProperty, minHeightProperty)
            val functions = arrayOf(
                b0("component1", visibility),
                b0("component2", visibility),
                b0("copy", visibility),
                b0("toString", visibility),
                b0("hashCode", visibility),
                b0("equals", visibility)
            )
            f(DefaultMinSizeParams::class.java, classAnnotations, properties, functions)
        }
    }

    /**
     * Any id other than 0 or 1 throws IndexOutOfBoundsException carrying the id, and an obj of the
     * wrong type fails at the cast.
     */
    override fun `__pika$PropertyGet`(obj: Any?, id: Int): Any? = when (id) {
        0 -> (obj as DefaultMinSizeParams).minWidth
        1 -> (obj as DefaultMinSizeParams).minHeight
        else -> throw IndexOutOfBoundsException(id.toString())
    }

    override fun `__pika$PropertySet`(obj: Any?, id: Int, value: Any?) {
        when (id) {
            0 -> (obj as DefaultMinSizeParams).minWidth = value as Float?
            1 -> (obj as DefaultMinSizeParams).minHeight = value as Float?
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
