/*
 * Maps the four nullable Color properties of AssistChipColors to fixed indices 0 through 3, and
 * reads or writes them by index. The companion descriptor lists each property with its name,
 * visibility, type entry and index, and gives every entry the same accessor. A caller holding an
 * entry passes an object plus that index to the get and set methods below. The index given next to
 * each name must equal the branch that handles that name in both methods.
 */
package expo.modules.ui

import android.graphics.Color

import com.google.android.gms.measurement.internal.b0

import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

/**
 * Index-based property accessor that pika uses to read and write [AssistChipColors].
 */
class AssistChipColorsAccessor : i {
    companion object {
        // One accessor instance is shared by every property handle.
        @JvmField
        val descriptor = AssistChipColorsAccessor().let { accessor -> f(AssistChipColors::class.java, arrayOf(
          b(OptimizedRecord::class.java, emptyMap())
        ), arrayOf(
          h(
            "containerColor",
            PVisibility.PUBLIC,
            arrayOf(
                b(a::class.java, emptyMap())
              ),
            q.a(Color::class.java, true, null)
            ,
            0,
            accessor,
          ),
          h(
            "labelColor",
            PVisibility.PUBLIC,
            arrayOf(
                b(a::class.java, emptyMap())
              ),
            q.a(Color::class.java, true, null)
            ,
            1,
            accessor,
          ),
          h(
            "leadingIconContentColor",
            PVisibility.PUBLIC,
            arrayOf(
                b(a::class.java, emptyMap())
              ),
            q.a(Color::class.java, true, null)
            ,
            2,
            accessor,
          ),
          h(
            "trailingIconContentColor",
            PVisibility.PUBLIC,
            arrayOf(
                b(a::class.java, emptyMap())
              ),
            q.a(Color::class.java, true, null)
            ,
            3,
            accessor,
          )
        ), e.b) }
    }

    override fun `__pika$PropertyGet`(thiz: Any?, property: Int): Any? {
        // Index 2, for example, yields leadingIconContentColor, which may be null because every
        // color here is declared nullable.
        return when (property) {
            0 -> {
                (thiz as AssistChipColors).containerColor
            }
            1 -> {
                (thiz as AssistChipColors).labelColor
            }
            2 -> {
                (thiz as AssistChipColors).leadingIconContentColor
            }
            3 -> {
                (thiz as AssistChipColors).trailingIconContentColor
            }
            else -> {
                // An index outside 0..3, such as 4, fails here with the message "4".
                throw IndexOutOfBoundsException(property.toString())
            }
        }
    }

    override fun `__pika$PropertySet`(thiz: Any?, property: Int, new: Any?) {
        when (property) {
            // The cast to Color? lets null through, which clears the color. Any non-Color value,
            // or a receiver that is not AssistChipColors, throws ClassCastException.
            0 -> (thiz as AssistChipColors).containerColor = new as Color?
            1 -> (thiz as AssistChipColors).labelColor = new as Color?
            2 -> (thiz as AssistChipColors).leadingIconContentColor = new as Color?
            3 -> (thiz as AssistChipColors).trailingIconContentColor = new as Color?
            else -> {
                throw IndexOutOfBoundsException(property.toString())
            }
        }
    }
}
