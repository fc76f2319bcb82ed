/*
 * Binds the six properties of InputChipProps to indexes 0 to 5 and gets or sets each one through
 * those indexes. The companion init creates one accessor, passes it with an index into every
 * property entry, and stores the built result in the static descriptor field. colors links to
 * InputChipColorsAccessor.descriptor and border to ChipBorderPropertyAccessor.descriptor, so
 * reading them here initialises those classes first. The index numbers in the properties array
 * must match both when blocks below.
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
 * Pika introspection accessor for [InputChipProps]: describes its properties and
 * reads or writes them by index.
 */
class InputChipPropsAccessor : i {
  companion object {
    @JvmField
    val descriptor: f

    init {
      // The same stateless instance is handed to all six property entries.
      val accessor = InputChipPropsAccessor()
      val classAnnotations = arrayOf(b(w::class.java, emptyMap()))
      val visibility = PVisibility.PUBLIC
      val booleanType = q.k
      val noAnnotations = e.a
      val floatType = q.f
      // Unlike FilterChipProps, enabled sits at index 0 and selected at 1. The true flags on
      // border and on the inner Any correspond to the nullable ChipBorder? and Any? casts in the
      // setter, and colors passes false to match its non-null cast.
      val properties = arrayOf(
        h("enabled", visibility, noAnnotations, booleanType, 0, accessor),
        h("selected", visibility, noAnnotations, booleanType, 1, accessor),
        h(
          "colors",
          visibility,
          noAnnotations,
          q.a(InputChipColors::class.java, false, InputChipColorsAccessor.descriptor),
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
      // Six componentN names, one per property, followed by copy, toString, hashCode and equals.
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
      descriptor = f(InputChipProps::class.java, classAnnotations, properties, methods)
    }
  }

  /**
   * Each branch casts obj to InputChipProps, so null or another type throws, and indexes beyond 0
   * to 5 throw IndexOutOfBoundsException with the index.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as InputChipProps).enabled
      1 -> (obj as InputChipProps).selected
      2 -> (obj as InputChipProps).colors
      3 -> (obj as InputChipProps).elevation
      4 -> (obj as InputChipProps).border
      5 -> (obj as InputChipProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Indexes 0 to 2 reject null through non-null casts, while elevation and border accept it. The
   * modifiers cast is checked only against List, because the Map element types are erased at
   * runtime.
   */
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as InputChipProps).enabled = value as Boolean
      1 -> (obj as InputChipProps).selected = value as Boolean
      2 -> (obj as InputChipProps).colors = value as InputChipColors
      3 -> (obj as InputChipProps).elevation = value as Float?
      4 -> (obj as InputChipProps).border = value as ChipBorder?
      5 -> (obj as InputChipProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
