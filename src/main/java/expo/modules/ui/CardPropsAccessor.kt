/*
 * Gives generic code read and write access by index to the four properties of CardProps, plus a
 * descriptor that names them. The getter, the setter and the descriptor's property entries all use
 * the same indices 0 to 3, and every entry holds one shared accessor instance. As a result, an
 * entry's index selects the matching branch. The descriptor is built once, when the companion
 * initializes, and it embeds the CardColorsAccessor and CardBorderAccessor descriptors, so both
 * are read at that moment.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

class CardPropsAccessor : io.github.lukmccall.pika.i {
  /**
   * Each branch casts instance before reading, so a null or non-CardProps instance throws instead
   * of yielding null. Indices outside 0 to 3 throw IndexOutOfBoundsException whose message is the
   * index itself.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as CardProps).colors
    1 -> (instance as CardProps).elevation
    2 -> (instance as CardProps).border
    3 -> (instance as CardProps).modifiers
    else -> throw IndexOutOfBoundsException("$index")
  }

  /**
   * The cast at index 3 can check only that value is a List. Its Map elements and their entries go
   * unchecked here, so a wrong element type fails later, where it is read.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // colors and modifiers reject null through non-null casts, while elevation and border accept
      // it. No number conversion happens: a Double 2.0 at index 1 fails the Float? cast.
      0 -> (instance as CardProps).colors = value as CardColors
      1 -> (instance as CardProps).elevation = value as Float?
      2 -> (instance as CardProps).border = value as CardBorder?
      3 -> (instance as CardProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException("$index")
    }
  }

  companion object {
    /**
     * Exposes descriptor as a static field, so Java callers skip Companion.
     */
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = CardPropsAccessor().let { accessor ->
      io.github.lukmccall.pika.f(
        CardProps::class.java,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, kotlin.collections.n0.e())
        ),
        arrayOf(
          io.github.lukmccall.pika.h(
            "colors",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.a(CardColors::class.java, false, CardColorsAccessor.descriptor),
            0,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "elevation",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.f,
            1,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "border",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.a(CardBorder::class.java, true, CardBorderAccessor.descriptor),
            2,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "modifiers",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.b(List::class.java, false,
              kotlin.collections.z.i(*arrayOf<io.github.lukmccall.pika.m>(
                io.github.lukmccall.pika.q.b(Map::class.java, false,
                  kotlin.collections.z.i(*arrayOf<io.github.lukmccall.pika.m>(
                    io.github.lukmccall.pika.q.i, io.github.lukmccall.pika.q.a(Any::class.java, true, null)
                  ))
                )
              ))
            ),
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
