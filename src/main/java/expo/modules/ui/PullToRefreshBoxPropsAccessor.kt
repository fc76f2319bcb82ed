/*
 * Gives indexed access to PullToRefreshBoxProps' four fields and builds a static descriptor for
 * the type when the companion initializes. Property entries share one accessor and one annotation
 * value, and each carries the id 0 to 3 that the get and set methods dispatch on. The indicator's
 * type entry embeds the descriptor from PullToRefreshIndicatorPropsAccessor, so reading that field
 * first initializes that class.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.ui.convertibles.ContentAlignment
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class PullToRefreshBoxPropsAccessor : i {

    companion object {

        // Type metadata for PullToRefreshBoxProps: class annotations, indexed properties and generated functions.
        @JvmField
        val boxDescriptor: f = run {
            val accessor = PullToRefreshBoxPropsAccessor()
            // Unlike the Params records, the class-level entry names a views type instead of
            // OptimizedRecord, and no property gets its own annotation array.
            val classAnnotations = arrayOf(b(expo.modules.kotlin.views.w::class.java, emptyMap()))
            val visibility = PVisibility.PUBLIC
            val booleanType = q.k
            val defaultAnnotations = e.a
            val isRefreshingProperty = h("isRefreshing", visibility, defaultAnnotations, booleanType, 0, accessor)
            val contentAlignmentType = q.a(ContentAlignment::class.java, true, null)
            val contentAlignmentProperty = h("contentAlignment", visibility, defaultAnnotations, contentAlignmentType, 1, accessor)
            // False here matches the non-null indicator cast in the setter, while contentAlignment
            // and the map values pass true and are cast as nullable.
            val indicatorType = q.a(
                PullToRefreshIndicatorProps::class.java,
                false,
                PullToRefreshIndicatorPropsAccessor.indicatorDescriptor
            )
            val indicatorProperty = h("indicator", visibility, defaultAnnotations, indicatorType, 2, accessor)
            val anyType = q.a(Any::class.java, true, null)
            // List<Map<String, Any?>>
            val modifiersType = q.b(
                List::class.java,
                false,
                listOf(q.b(Map::class.java, false, listOf(q.i, anyType)))
            )
            val modifiersProperty = h("modifiers", visibility, defaultAnnotations, modifiersType, 3, accessor)
            val properties = arrayOf(isRefreshingProperty, contentAlignmentProperty, indicatorProperty, modifiersProperty)
            val functions = arrayOf(
                b0("component1", visibility),
                b0("component2", visibility),
                b0("component3", visibility),
                b0("component4", visibility),
                b0("copy", visibility),
                b0("toString", visibility),
                b0("hashCode", visibility),
                b0("equals", visibility)
            )
            // Eight function names: component1 to component4 for the four properties, then copy,
            // toString, hashCode and equals.
            f(PullToRefreshBoxProps::class.java, classAnnotations, properties, functions)
        }
    }

    override fun `__pika$PropertyGet`(obj: Any?, id: Int): Any? = when (id) {
        0 -> (obj as PullToRefreshBoxProps).isRefreshing
        1 -> (obj as PullToRefreshBoxProps).contentAlignment
        2 -> (obj as PullToRefreshBoxProps).indicator
        3 -> (obj as PullToRefreshBoxProps).modifiers
        else -> throw IndexOutOfBoundsException(id.toString())
    }

    override fun `__pika$PropertySet`(obj: Any?, id: Int, value: Any?) {
        when (id) {
            0 -> (obj as PullToRefreshBoxProps).isRefreshing = value as Boolean
            1 -> (obj as PullToRefreshBoxProps).contentAlignment = value as ContentAlignment?
            2 -> (obj as PullToRefreshBoxProps).indicator = value as PullToRefreshIndicatorProps
            // Generic arguments are erased at runtime, so this cast checks only that value is a
            // List, and wrongly typed entries surface later when they are read.
            3 -> (obj as PullToRefreshBoxProps).modifiers = value as List<Map<String, Any?>>
            else -> throw IndexOutOfBoundsException(id.toString())
        }
    }
}
