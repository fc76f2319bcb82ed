/*
 * Lets generic code read and write the four Int padding values of ContentPadding by index, and
 * describes them in a descriptor built once in the companion. Indices 0 to 3 map to start, top,
 * end and bottom in the getter, the setter and the descriptor entries alike, and each entry holds
 * the one shared accessor. Unlike the props accessors, each property entry carries its own
 * one-element array in its third slot, built the same way as the class-level array.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

class ContentPaddingAccessor : io.github.lukmccall.pika.i {
  /**
   * Reading returns a boxed Int. A non-ContentPadding instance throws ClassCastException, and an
   * index such as 4 or -1 throws IndexOutOfBoundsException with that number as the message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as ContentPadding).start
    1 -> (instance as ContentPadding).top
    2 -> (instance as ContentPadding).end
    3 -> (instance as ContentPadding).bottom
    else -> throw IndexOutOfBoundsException("$index")
  }

  /**
   * Each cast requires an exact Int and does no number conversion. Null fails, and so do a Long
   * such as 8L and a Double such as 8.0.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as ContentPadding).start = value as Int
      1 -> (instance as ContentPadding).top = value as Int
      2 -> (instance as ContentPadding).end = value as Int
      3 -> (instance as ContentPadding).bottom = value as Int
      else -> throw IndexOutOfBoundsException("$index")
    }
  }

  companion object {
    /**
     * Makes descriptor a static field of ContentPaddingAccessor for Java callers, built once when
     * the companion loads.
     */
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = ContentPaddingAccessor().let { accessor ->
      io.github.lukmccall.pika.f(
        ContentPadding::class.java,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, kotlin.collections.n0.e())
        ),
        arrayOf(
          io.github.lukmccall.pika.h(
            "start",
            PVisibility.PUBLIC,
            arrayOf(
              expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
            ),
            io.github.lukmccall.pika.q.a_6,
            0,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "top",
            PVisibility.PUBLIC,
            arrayOf(
              expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
            ),
            io.github.lukmccall.pika.q.a_6,
            1,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "end",
            PVisibility.PUBLIC,
            arrayOf(
              expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
            ),
            io.github.lukmccall.pika.q.a_6,
            2,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "bottom",
            PVisibility.PUBLIC,
            arrayOf(
              expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
            ),
            io.github.lukmccall.pika.q.a_6,
            3,
            accessor
          )
        ),
        arrayOf(
          com.google.android.gms.measurement.internal.b0("component1", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("component2", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("component3", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("component4", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("copy", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("toString", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("hashCode", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }
}
