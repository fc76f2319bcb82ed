/*
 * Gives index-based read and write access to the single modifiers property of SnackbarHostProps.
 * It also builds a static descriptor that lists this property under index 0 with a shared accessor
 * instance and names the data-class methods component1, copy, toString, hashCode and equals.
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

/** Index-based property access and type descriptor for [SnackbarHostProps]. */
class SnackbarHostPropsAccessor : i {

  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      // Index 0 is the only valid index, and anything else throws IndexOutOfBoundsException; a
      // null or foreign instance fails the cast first.
      0 -> (instance as SnackbarHostProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Only the outer List is checked at runtime because of type erasure, so element types are
      // not verified here.
      0 -> (instance as SnackbarHostProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * This must stay above descriptor: companion properties initialize top to bottom, so otherwise
     * the descriptor entry would capture null.
     */
    private val accessor = SnackbarHostPropsAccessor()

    @JvmField
    val descriptor: f = f(
      SnackbarHostProps::class.java,
      arrayOf(
        b(
          w::class.java,
          emptyMap()
        )
      ),
      arrayOf(
        h(
          "modifiers",
          PVisibility.PUBLIC,
          e.a,
          q.b(
            List::class.java,
            false,
            listOf(
              q.b(
                Map::class.java,
                false,
                listOf(
                  q.i,
                  q.a(
                    Any::class.java,
                    true,
                    null
                  )
                )
              )
            )
          ),
          0,
          accessor
        )
      ),
      arrayOf(
        b0("component1", PVisibility.PUBLIC),
        b0("copy", PVisibility.PUBLIC),
        b0("toString", PVisibility.PUBLIC),
        b0("hashCode", PVisibility.PUBLIC),
        b0("equals", PVisibility.PUBLIC)
      )
    )
  }
}
