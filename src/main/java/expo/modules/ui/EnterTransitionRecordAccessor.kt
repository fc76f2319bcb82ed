/*
 * Maps the five properties of EnterTransitionRecord to fixed indexes and reads or writes them
 * through those indexes. The companion's init block builds one shared accessor instance and passes
 * it, with each property's index, into every property entry. It then stores the assembled result
 * in the static descriptor field. Callers reach values by calling __pika$PropertyGet or
 * __pika$PropertySet with the same index, so the numbers in the properties array and in both when
 * blocks must stay in step.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import com.google.android.gms.measurement.internal.b0

/**
 * Pika introspection accessor for [EnterTransitionRecord]: describes its properties and
 * reads or writes them by index.
 */
class EnterTransitionRecordAccessor : i {
  companion object {
    @JvmField
    val descriptor: f

    init {
      // One instance serves every property entry; the class keeps no per-instance fields, so a
      // single shared object is enough.
      val accessor = EnterTransitionRecordAccessor()
      val classAnnotations = arrayOf(b(OptimizedRecord::class.java, emptyMap()))
      val visibility = PVisibility.PUBLIC
      val typeType = q.a(EnterTransitionType::class.java, false, null)
      val floatType = q.f
      // The integer in each entry is the index the get and set methods switch on; for example,
      // entry 2 names initialOffsetX, and __pika$PropertyGet with index 2 returns initialOffsetX.
      val properties = arrayOf(
        h("type", visibility, arrayOf(b(a::class.java, emptyMap())), typeType, 0, accessor),
        h("initialAlpha", visibility, arrayOf(b(a::class.java, emptyMap())), floatType, 1, accessor),
        h("initialOffsetX", visibility, arrayOf(b(a::class.java, emptyMap())), floatType, 2, accessor),
        h("initialOffsetY", visibility, arrayOf(b(a::class.java, emptyMap())), floatType, 3, accessor),
        h("initialScale", visibility, arrayOf(b(a::class.java, emptyMap())), floatType, 4, accessor),
      )
      // Five componentN names, one per listed property, followed by copy, toString, hashCode and
      // equals.
      val methods = arrayOf(
        b0("component1", visibility),
        b0("component2", visibility),
        b0("component3", visibility),
        b0("component4", visibility),
        b0("component5", visibility),
        b0("copy", visibility),
        b0("toString", visibility),
        b0("hashCode", visibility),
        b0("equals", visibility),
      )
      descriptor = f(EnterTransitionRecord::class.java, classAnnotations, properties, methods)
    }
  }

  /**
   * Every branch casts obj to EnterTransitionRecord, so a null or foreign object throws, and any
   * index outside 0 to 4 throws IndexOutOfBoundsException carrying that index.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? =
    when (index) {
      0 -> (obj as EnterTransitionRecord).type
      1 -> (obj as EnterTransitionRecord).initialAlpha
      2 -> (obj as EnterTransitionRecord).initialOffsetX
      3 -> (obj as EnterTransitionRecord).initialOffsetY
      4 -> (obj as EnterTransitionRecord).initialScale
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  /**
   * Index 0 needs a non-null EnterTransitionType, while indexes 1 to 4 cast to Float? and so
   * accept null; a wrongly typed value fails its cast before any assignment happens.
   */
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as EnterTransitionRecord).type = value as EnterTransitionType
      1 -> (obj as EnterTransitionRecord).initialAlpha = value as Float?
      2 -> (obj as EnterTransitionRecord).initialOffsetX = value as Float?
      3 -> (obj as EnterTransitionRecord).initialOffsetY = value as Float?
      4 -> (obj as EnterTransitionRecord).initialScale = value as Float?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
