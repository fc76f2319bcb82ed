/*
 * Describes the six properties of WatchEventPayload and reads or writes them on an instance by
 * slot number 0 to 5. The same slot numbers appear in the descriptor entries and in both when
 * blocks, so they must change together. Unlike the upload descriptors, this one also lists ten
 * public methods by name: component1 to component6, copy, toString, hashCode and equals. These are
 * the members Kotlin generates for a data class with six properties. An unknown slot throws
 * IndexOutOfBoundsException, and a wrong instance type throws ClassCastException.
 */
package expo.modules.filesystem

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Property descriptor and indexed accessors for WatchEventPayload; indices follow declaration order.
object WatchEventPayloadProperties : i {
  /**
   * path and newPath use different type markers, as do isDirectory and newPathIsDirectory. In each
   * pair, the setter casts the first to a non-null type and the second to a nullable one.
   */
  @JvmField
  val descriptor = f(
    WatchEventPayload::class.java,
    arrayOf(b(OptimizedRecord::class.java, emptyMap())),
    arrayOf(
        h(
      "type",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.a(WatchEventType::class.java, false, null),
      0,
      this,
    ),
        h(
      "path",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.i,
      1,
      this,
    ),
        h(
      "isDirectory",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.k,
      2,
      this,
    ),
        h(
      "nativeEventFlags",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.a_6,
      3,
      this,
    ),
        h(
      "newPath",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.j,
      4,
      this,
    ),
        h(
      "newPathIsDirectory",
      PVisibility.PUBLIC,
      arrayOf(b(a::class.java, emptyMap())),
      q.l,
      5,
      this,
    )
    ),
    arrayOf(
        b0("component1", PVisibility.PUBLIC),
        b0("component2", PVisibility.PUBLIC),
        b0("component3", PVisibility.PUBLIC),
        b0("component4", PVisibility.PUBLIC),
        b0("component5", PVisibility.PUBLIC),
        b0("component6", PVisibility.PUBLIC),
        b0("copy", PVisibility.PUBLIC),
        b0("toString", PVisibility.PUBLIC),
        b0("hashCode", PVisibility.PUBLIC),
        b0("equals", PVisibility.PUBLIC)
    ),
  )

  /**
   * isDirectory and nativeEventFlags are returned boxed because the result type is Any?.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as WatchEventPayload).type
    1 -> (instance as WatchEventPayload).path
    2 -> (instance as WatchEventPayload).isDirectory
    3 -> (instance as WatchEventPayload).nativeEventFlags
    4 -> (instance as WatchEventPayload).newPath
    5 -> (instance as WatchEventPayload).newPathIsDirectory
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * No unchecked suppression is needed because every cast targets a plain class. Slots 0 to 3 use
   * non-null casts, so null throws for them.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
    0 -> (instance as WatchEventPayload).type = value as WatchEventType
    1 -> (instance as WatchEventPayload).path = value as String
    2 -> (instance as WatchEventPayload).isDirectory = value as Boolean
    3 -> (instance as WatchEventPayload).nativeEventFlags = value as Int
    // newPath and newPathIsDirectory accept null, so an event without a new path can clear them.
    4 -> (instance as WatchEventPayload).newPath = value as String?
    5 -> (instance as WatchEventPayload).newPathIsDirectory = value as Boolean?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
