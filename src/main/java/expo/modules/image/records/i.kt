/*
 * Lets generic code get and set ImageSource's five properties by numeric index and keeps a single
 * shared description of the record in the companion field a. The indices in that description must
 * stay in step with the branches of both accessors: url is 0, width 1, height 2, mediaType 3 and
 * isAnimated 4. Moving an entry without moving its branches would read or write the wrong
 * property.
 */
package expo.modules.image.records

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.OptimizedRecord
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.q
import kotlin.collections.n0

class i : io.github.lukmccall.pika.i {
  /**
   * The marker given with each property matches the setter's cast. q.a_6 goes with the Int fields
   * width and height, q.i with the String url, q.j with the nullable String mediaType, and q.k
   * with the Boolean isAnimated.
   */
  companion object {
    // Introspection metadata describing ImageSource's properties and functions
    @JvmField
    val a = i().let { instance ->
      io.github.lukmccall.pika.f(
        ImageSource::class.java,
        arrayOf(expo.modules.updates.selectionpolicy.b(OptimizedRecord::class.java, n0.e())), // annotations
        arrayOf(
          io.github.lukmccall.pika.h(
            "url", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.i, // property class
            0, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "width", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.a_6, // property class
            1, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "height", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.a_6, // property class
            2, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "mediaType", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.j, // property class
            3, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "isAnimated", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.k, // property class
            4, // property index
            instance
          )
        ),
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("component3", PVisibility.PUBLIC),
          b0("component4", PVisibility.PUBLIC),
          b0("component5", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }

  /**
   * Dispatches the read by index. Index 5, one past isAnimated, falls to the else branch and
   * throws IndexOutOfBoundsException("5"). Values come back as Any?, so width and height are
   * returned boxed.
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? = when (index) {
        0 -> (instance as ImageSource).url
        1 -> (instance as ImageSource).width
        2 -> (instance as ImageSource).height
        3 -> (instance as ImageSource).mediaType
        4 -> (instance as ImageSource).isAnimated
        else -> throw IndexOutOfBoundsException(index.toString())
      }

  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    // Only mediaType accepts null. A null for url, width, height or isAnimated fails its cast, as
    // does a value of another type, such as a Long for width.
    when (index) {
        0 -> (instance as ImageSource).url = value as String
        1 -> (instance as ImageSource).width = value as Int
        2 -> (instance as ImageSource).height = value as Int
        3 -> (instance as ImageSource).mediaType = value as String?
        4 -> (instance as ImageSource).isAnimated = value as Boolean
        else -> throw IndexOutOfBoundsException(index.toString())
      }
  }
}
