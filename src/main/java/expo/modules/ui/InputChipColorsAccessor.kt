/*
 * Lets eight nullable android.graphics.Color properties of InputChipColors be read and written by
 * number. Ids 0 to 3 cover the unselected container, label, leading icon and trailing icon colors,
 * and ids 4 to 7 cover the selected ones in the same order. The descriptor lists the same eight
 * names with matching ids, so get, set and descriptor form one table that must be kept in step.
 * Unlike the other accessors here, its descriptor lists no methods and ends with e.b.
 */
package expo.modules.ui

import android.graphics.Color
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Pika property accessor and type descriptor for InputChipColors; ids match the descriptor's property order.
object InputChipColorsAccessor : i {

  /**
   * Reads are a direct switch on id with no conversion, so the caller gets back whatever Color or
   * null the property yields.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, id: Int): Any? {
    return when (id) {
      0 -> (receiver as InputChipColors).containerColor
      1 -> (receiver as InputChipColors).labelColor
      2 -> (receiver as InputChipColors).leadingIconColor
      3 -> (receiver as InputChipColors).trailingIconColor
      4 -> (receiver as InputChipColors).selectedContainerColor
      5 -> (receiver as InputChipColors).selectedLabelColor
      6 -> (receiver as InputChipColors).selectedLeadingIconColor
      // Ids outside 0..7 fall to the else branch and throw IndexOutOfBoundsException with the id
      // as its message.
      7 -> (receiver as InputChipColors).selectedTrailingIconColor
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  /**
   * Every setter cast is to Color?, so null is accepted for each of the eight slots. A value of
   * another type throws ClassCastException before anything is assigned.
   */
  override fun `__pika$PropertySet`(receiver: Any?, id: Int, value: Any?) {
    when (id) {
      0 -> (receiver as InputChipColors).containerColor = value as Color?
      1 -> (receiver as InputChipColors).labelColor = value as Color?
      2 -> (receiver as InputChipColors).leadingIconColor = value as Color?
      3 -> (receiver as InputChipColors).trailingIconColor = value as Color?
      4 -> (receiver as InputChipColors).selectedContainerColor = value as Color?
      5 -> (receiver as InputChipColors).selectedLabelColor = value as Color?
      6 -> (receiver as InputChipColors).selectedLeadingIconColor = value as Color?
      7 -> (receiver as InputChipColors).selectedTrailingIconColor = value as Color?
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  /**
   * Each property entry passes q.a(Color::class.java, true, null), and its true flag lines up with
   * the nullable Color? used in the setter. The null third argument contrasts with
   * RadioButtonProps, where a nested accessor descriptor is passed for a record-typed field.
   * Changing an id here without changing the matching when branch would pair a name with the wrong
   * field.
   */
  @JvmField
  val descriptor: f = f(
    InputChipColors::class.java,
    arrayOf(
      b(OptimizedRecord::class.java, emptyMap()),
    ),
    arrayOf(
      h(
        "containerColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        0,
        this
      ),
      h(
        "labelColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        1,
        this
      ),
      h(
        "leadingIconColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        2,
        this
      ),
      h(
        "trailingIconColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        3,
        this
      ),
      h(
        "selectedContainerColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        4,
        this
      ),
      h(
        "selectedLabelColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        5,
        this
      ),
      h(
        "selectedLeadingIconColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        6,
        this
      ),
      h(
        "selectedTrailingIconColor",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.a(
            Color::class.java,
            true,
            null,
        ),
        7,
        this
      )
    ),
    e.b
  )
}
