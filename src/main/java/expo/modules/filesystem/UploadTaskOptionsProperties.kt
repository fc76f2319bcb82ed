/*
 * Describes the six properties of UploadTaskOptions and reads or writes any of them on an instance
 * by slot number. Each descriptor entry gives the name, public visibility, a type marker, the slot
 * number and this object. The getter and setter switch on the same slots 0 to 5. If a property is
 * added or reordered, the entry and both when blocks must change together. A slot outside 0..5
 * throws IndexOutOfBoundsException with the slot as its message.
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

// Property descriptor and indexed accessors for UploadTaskOptions; indices follow declaration order.
object UploadTaskOptionsProperties : i {
  /**
   * The headers and parameters entries are identical apart from their name and slot; both describe
   * a Map with two type arguments.
   */
  @JvmField
  val descriptor = f(
    UploadTaskOptions::class.java,
    arrayOf(b(OptimizedRecord::class.java, emptyMap())),
    arrayOf(
        h(
      "headers",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.b(Map::class.java, true, listOf(q.i, q.i)),
      0,
      this,
    ),
        h(
      "httpMethod",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.i,
      1,
      this,
    ),
        h(
      "uploadType",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.a(UploadType::class.java, false, null),
      2,
      this,
    ),
        h(
      "fieldName",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.j,
      3,
      this,
    ),
        h(
      "mimeType",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.j,
      4,
      this,
    ),
        h(
      "parameters",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.b(Map::class.java, true, listOf(q.i, q.i)),
      5,
      this,
    )
    ),
    e.b,
  )

  /**
   * The instance must be an UploadTaskOptions; any other object fails the cast with
   * ClassCastException before a value is read. For example, slot 2 returns uploadType.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as UploadTaskOptions).headers
    1 -> (instance as UploadTaskOptions).httpMethod
    2 -> (instance as UploadTaskOptions).uploadType
    3 -> (instance as UploadTaskOptions).fieldName
    4 -> (instance as UploadTaskOptions).mimeType
    5 -> (instance as UploadTaskOptions).parameters
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * The suppression is needed because the Map casts cannot check their type arguments at runtime.
   * A map with other key or value types is stored here and fails only later, when it is read.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
    0 -> (instance as UploadTaskOptions).headers = value as Map<String, String>?
    1 -> (instance as UploadTaskOptions).httpMethod = value as String
    2 -> (instance as UploadTaskOptions).uploadType = value as UploadType
    // fieldName, mimeType, headers and parameters take nullable casts, so null is stored as given.
    3 -> (instance as UploadTaskOptions).fieldName = value as String?
    4 -> (instance as UploadTaskOptions).mimeType = value as String?
    5 -> (instance as UploadTaskOptions).parameters = value as Map<String, String>?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
