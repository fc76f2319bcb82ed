/*
 * Describes the three properties of UploadTaskResult and gets or sets them on an instance by slot
 * number 0 to 2. The descriptor's slot numbers and both when blocks must stay in step. An unknown
 * slot throws IndexOutOfBoundsException.
 */
package expo.modules.filesystem

import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Property descriptor and indexed accessors for UploadTaskResult; indices follow declaration order.
object UploadTaskResultProperties : i {
  @JvmField
  val descriptor = f(
    UploadTaskResult::class.java,
    arrayOf(b(OptimizedRecord::class.java, emptyMap())),
    arrayOf(
        h(
      "body",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.i,
      0,
      this,
    ),
        h(
      "status",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.a_6,
      1,
      this,
    ),
        h(
      "headers",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.b(Map::class.java, false, listOf(q.i, q.i)),
      2,
      this,
    )
    ),
    e.b,
  )

  /**
   * status comes back boxed as an Integer because the return type is Any?. A non-UploadTaskResult
   * instance throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as UploadTaskResult).body
    1 -> (instance as UploadTaskResult).status
    2 -> (instance as UploadTaskResult).headers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * The headers cast cannot check its type arguments, hence the suppression. Every cast in the
   * setter targets a non-null type, so null for any slot throws.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
    0 -> (instance as UploadTaskResult).body = value as String
    // as Int does not convert numbers, so a Long or Double given for status throws
    // ClassCastException.
    1 -> (instance as UploadTaskResult).status = value as Int
    2 -> (instance as UploadTaskResult).headers = value as Map<String, String>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
