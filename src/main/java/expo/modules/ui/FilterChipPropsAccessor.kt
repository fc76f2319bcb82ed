/*
 * Binds the six properties of FilterChipProps to indexes 0 to 5 and gets or sets each one through
 * those indexes. The companion init builds one accessor, attaches it with its index to each
 * property entry, and stores the result in the static descriptor field. Nested types link to other
 * descriptors: colors to FilterChipColorsDescriptor.descriptor and border to
 * ChipBorderPropertyAccessor.descriptor. Reading those static fields initialises those classes
 * when this one is initialised. Indexes in the properties array and in both when blocks must
 * match.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q
import expo.modules.kotlin.views.w
import expo.modules.updates.selectionpolicy.b
import com.google.android.gms.measurement.internal.b0

/**
 * Pika introspection accessor for [FilterChipProps]: describes its properties and
 * reads or writes them by index.
 */
class FilterChipPropsAccessor : i {
  companion object {
    @JvmField
    val descriptor: f

    init {
      // A single stateless instance is shared by all six property entries.
      val accessor = FilterChipPropsAccessor()
      val classAnnotations = arrayOf(b(w::class.java, emptyMap()))
      val visibility = PVisibility.PUBLIC
      val booleanType = q.k
      val noAnnotations = e.a
      val floatType = q.f
      // Order is selected, enabled, colors, elevation, border, modifiers. The true flag on border
      // and on the inner Any lines up with the nullable ChipBorder? and Any? casts in the setter,
      // while colors passes false and is cast to non-null FilterChipColors.
      val properties = arrayOf(
        h("selected", visibility, noAnnotations, booleanType, 0, accessor),
        h("enabled", visibility, noAnnotations, booleanType, 1, accessor),
        h(
          "colors",
          visibility,
          noAnnotations,
          q.a(FilterChipColors::class.java, false, FilterChipColorsDescriptor.descriptor),
          2,
          accessor,
        ),
        h("elevation", visibility, noAnnotations, floatType, 3, accessor),
        h(
          "border",
          visibility,
          noAnnotations,
          q.a(ChipBorder::class.java, true, ChipBorderPropertyAccessor.descriptor),
          4,
          accessor,
        ),
        h(
          "modifiers",
          visibility,
          noAnnotations,
          q.b(
            List::class.java,
            false,
            listOf<m>(
              q.b(
                Map::class.java,
                false,
                listOf<m>(q.i, q.a(Any::class.java, true, null)),
              ),
            ),
          ),
          5,
          accessor,
        ),
      )
      // Six componentN names, one per property, then copy, toString, hashCode and equals.
      val methods = arrayOf(
        b0("component1", visibility),
        b0("component2", visibility),
        b0("component3", visibility),
        b0("component4", visibility),
        b0("component5", visibility),
        b0("component6", visibility),
        b0("copy", visibility),
        b0("toString", visibility),
        b0("hashCode", visibility),
        b0("equals", visibility),
      )
      descriptor = f(FilterChipProps::class.java, classAnnotations, properties, methods)
    }
  }

  /**
   * Casts obj on every branch, so null or another type throws; indexes outside 0 to 5 throw
   * IndexOutOfBoundsException naming the index.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as FilterChipProps).selected
      1 -> (obj as FilterChipProps).enabled
      2 -> (obj as FilterChipProps).colors
      3 -> (obj as FilterChipProps).elevation
      4 -> (obj as FilterChipProps).border
      5 -> (obj as FilterChipProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Indexes 0 to 2 reject null because they cast to non-null Boolean or FilterChipColors, while
   * elevation and border accept null. Because generic types are erased, the modifiers cast checks
   * only that the value is a List, not its element types.
   */
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as FilterChipProps).selected = value as Boolean
      1 -> (obj as FilterChipProps).enabled = value as Boolean
      2 -> (obj as FilterChipProps).colors = value as FilterChipColors
      3 -> (obj as FilterChipProps).elevation = value as Float?
      4 -> (obj as FilterChipProps).border = value as ChipBorder?
      5 -> (obj as FilterChipProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
