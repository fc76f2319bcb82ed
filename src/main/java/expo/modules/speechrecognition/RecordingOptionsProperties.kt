/*
 * Reads and writes the five properties of a RecordingOptions by numeric index, and builds a
 * definition that pairs each property name with its index and this object. The get method, the set
 * method and the definition must all use the same numbering, 0 to 4. Adding a property means a new
 * branch in both methods and a new entry with the next index.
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

// Index-based property accessors and type descriptor for RecordingOptions.
object RecordingOptionsProperties : i {
  /**
   * Each branch casts target to RecordingOptions, so any other object fails the cast. Indexes
   * outside 0 to 4 throw IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? =
    when (index) {
      0 -> (target as RecordingOptions).persist
      1 -> (target as RecordingOptions).outputDirectory
      2 -> (target as RecordingOptions).outputFileName
      3 -> (target as RecordingOptions).outputSampleRate
      4 -> (target as RecordingOptions).outputEncoding
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // persist is cast to a non-null Boolean, so a null value fails here. The values at indexes 1
      // to 4 accept null.
      0 -> (target as RecordingOptions).persist = value as Boolean
      1 -> (target as RecordingOptions).outputDirectory = value as String?
      2 -> (target as RecordingOptions).outputFileName = value as String?
      3 -> (target as RecordingOptions).outputSampleRate = value as Int?
      4 -> (target as RecordingOptions).outputEncoding = value as String?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @JvmField
  val definition: f = f(
    RecordingOptions::class.java,
    arrayOf(b(OptimizedRecord::class.java, n0.e())),
    arrayOf(
      h("persist", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.k, 0, this),
      h("outputDirectory", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.j, 1, this),
      h("outputFileName", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.j, 2, this),
      h("outputSampleRate", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.b, 3, this),
      h("outputEncoding", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.j, 4, this)
    ),
    e.b
  )
}
