/*
 * Gives index-based read and write access to the seven properties of a BuiltinShapeRecord, and
 * builds a descriptor that lists each property by name with the same index. The descriptor entries
 * and the two when blocks must stay in step: "bottomStart" is given index 4, and index 4 in both
 * the getter and the setter reaches bottomStart. Adding, removing or reordering a property means
 * changing all three places together.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.q

// Index-based property access and type descriptor for BuiltinShapeRecord.
object BuiltinShapeRecordAccessor : io.github.lukmccall.pika.i {

  /**
   * Properties are listed with indices 0 to 6 in declaration order. The trailing array names
   * component1 through component7, one per property, plus copy, toString, hashCode and equals.
   */
  val builtinShapeRecordDescriptor: io.github.lukmccall.pika.f = f(
        BuiltinShapeRecord::class.java,
        arrayOf(
            b(OptimizedRecord::class.java, emptyMap(), ),
        ), arrayOf(
            h("type", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.a(BuiltinShapeType::class.java, false, null), 0, this),
            h("radius", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.f, 1, this),
            h("topStart", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.f, 2, this),
            h("topEnd", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.f, 3, this),
            h("bottomStart", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.f, 4, this),
            h("bottomEnd", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.f, 5, this),
            h("name", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.a(MaterialShapeType::class.java, true, null), 6, this),
        ), arrayOf(
            b0("component1", PVisibility.PUBLIC),
            b0("component2", PVisibility.PUBLIC),
            b0("component3", PVisibility.PUBLIC),
            b0("component4", PVisibility.PUBLIC),
            b0("component5", PVisibility.PUBLIC),
            b0("component6", PVisibility.PUBLIC),
            b0("component7", PVisibility.PUBLIC),
            b0("copy", PVisibility.PUBLIC),
            b0("toString", PVisibility.PUBLIC),
            b0("hashCode", PVisibility.PUBLIC),
            b0("equals", PVisibility.PUBLIC),
        )
    )

  /**
   * Each branch casts instance to BuiltinShapeRecord, so any other object throws
   * ClassCastException. An index outside 0..6, such as 7, throws IndexOutOfBoundsException with
   * the message "7".
   */
  override fun `__pika$PropertyGet`(
      instance: Any?,
      propertyIndex: Int
  ): Any? = when (propertyIndex) {
      0 -> (instance as BuiltinShapeRecord).type
      1 -> (instance as BuiltinShapeRecord).radius
      2 -> (instance as BuiltinShapeRecord).topStart
      3 -> (instance as BuiltinShapeRecord).topEnd
      4 -> (instance as BuiltinShapeRecord).bottomStart
      5 -> (instance as BuiltinShapeRecord).bottomEnd
      6 -> (instance as BuiltinShapeRecord).name
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }

  override fun `__pika$PropertySet`(
      instance: Any?,
      propertyIndex: Int,
      newValue: Any?
  ) {
    // Index 0 casts newValue to a non-null BuiltinShapeType, so passing null there throws instead
    // of clearing type. Indices 1 to 5 accept null because they cast to Float?, and index 6
    // accepts null as MaterialShapeType?. A value of the wrong class, such as a Double at index 1,
    // throws ClassCastException.
    when (propertyIndex) {
      0 -> (instance as BuiltinShapeRecord).type = newValue as BuiltinShapeType
      1 -> (instance as BuiltinShapeRecord).radius = newValue as Float?
      2 -> (instance as BuiltinShapeRecord).topStart = newValue as Float?
      3 -> (instance as BuiltinShapeRecord).topEnd = newValue as Float?
      4 -> (instance as BuiltinShapeRecord).bottomStart = newValue as Float?
      5 -> (instance as BuiltinShapeRecord).bottomEnd = newValue as Float?
      6 -> (instance as BuiltinShapeRecord).name = newValue as MaterialShapeType?
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

}
