/*
 * Reads and writes the one androidRecognitionServicePackage property of a
 * GetSupportedLocaleOptions by numeric index, and builds a definition that lists that property
 * under index 0 with this object as its accessor. Callers find the property in definition, then
 * pass its index to the get or set method.
 */
package expo.modules.speechrecognition

import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord

import expo.modules.updates.selectionpolicy.b

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

import kotlin.collections.n0

// Index-based property accessors and type descriptor for GetSupportedLocaleOptions.
object GetSupportedLocaleOptionsProperties : i {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? =
    when (index) {
      // A target that is not a GetSupportedLocaleOptions fails the cast, and any index other than
      // 0 throws IndexOutOfBoundsException.
      0 -> (target as GetSupportedLocaleOptions).androidRecognitionServicePackage
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // Null is accepted because the cast is to String?.
      0 -> (target as GetSupportedLocaleOptions).androidRecognitionServicePackage = value as String?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @JvmField
  val definition: f = f(
    GetSupportedLocaleOptions::class.java,
    arrayOf(b(OptimizedRecord::class.java, n0.e())),
    arrayOf(
      h("androidRecognitionServicePackage", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.j, 0, this)
    ),
    e.b
  )
}
