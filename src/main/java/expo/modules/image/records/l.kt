/*
 * Gives generic code index-based access to SourceMap's seven properties, from uri at 0 to
 * parsedUri at 6, and keeps a single shared description of the record in the companion field a.
 * The description's entry indices and the branches of both accessors must agree, so adding or
 * reordering a property means changing all three places. Unlike the public entries, parsedUri is
 * listed as PRIVATE and uses pika.e.a in place of an annotation array, yet both accessors still
 * read and write it. The function list pairs each name with a visibility, private helpers
 * included.
 */
package expo.modules.image.records

import android.net.Uri
import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.OptimizedRecord
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q
import kotlin.collections.n0
import kotlin.collections.z

class l : io.github.lukmccall.pika.i {
  /**
   * The headers entry is built from Map::class.java, true and two q.i markers, the same marker
   * ImageSource uses for its String url, which matches the Map<String, String>? cast in the
   * setter. The parsedUri entry is built from Uri::class.java, true and null.
   */
  companion object {
    // Introspection metadata describing SourceMap's properties and functions
    @JvmField
    val a = l().let { instance ->
      io.github.lukmccall.pika.f(
        SourceMap::class.java,
        arrayOf(expo.modules.updates.selectionpolicy.b(OptimizedRecord::class.java, n0.e())), // annotations
        arrayOf(
          io.github.lukmccall.pika.h(
            "uri", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.j, // property class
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
            "scale", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.g, // property class
            3, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "headers", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.b(
              Map::class.java,
              true,
              z.i(arrayOf<m>(q.i, q.i))
            ), // property class
            4, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "cacheKey", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.j, // property class
            5, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "parsedUri", // property name
            PVisibility.PRIVATE, // property visibility
            io.github.lukmccall.pika.e.a, // property annotations
            q.a(Uri::class.java, true, null), // property class
            6, // property index
            instance
          )
        ),
        arrayOf(
          b0("isDataUrl", PVisibility.PRIVATE),
          b0("isContentUrl", PVisibility.PRIVATE),
          b0("isResourceUri", PVisibility.PRIVATE),
          b0("isLocalResourceUri", PVisibility.PRIVATE),
          b0("isLocalFileUri", PVisibility.PRIVATE),
          b0("isBlurhash", PVisibility.PRIVATE),
          b0("isThumbhash", PVisibility.PRIVATE),
          b0("usesPlaceholderContentFit", PVisibility.PUBLIC),
          b0("parseUri", PVisibility.PRIVATE),
          b0("createGlideModelProvider", PVisibility.PUBLIC),
          b0("createGlideOptions", PVisibility.PUBLIC),
          b0("getCustomHeaders", PVisibility.PRIVATE),
          b0("computeUri", PVisibility.PRIVATE),
          b0("computeLocalUri", PVisibility.PRIVATE),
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
        )
      )
    }
  }

  /**
   * Index 6 returns the private parsedUri field directly. Index 7 or above throws
   * IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? = when (index) {
        0 -> (instance as SourceMap).uri
        1 -> (instance as SourceMap).width
        2 -> (instance as SourceMap).height
        3 -> (instance as SourceMap).scale
        4 -> (instance as SourceMap).headers
        5 -> (instance as SourceMap).cacheKey
        6 -> (instance as SourceMap).parsedUri
        else -> throw IndexOutOfBoundsException(index.toString())
      }

  /**
   * The suppression is needed because the headers cast can check only that the value is a Map. Its
   * String key and value types are erased at run time, so a map with other entry types passes here
   * and fails later, where its entries are read as String.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when (index) {
        // uri, headers, cacheKey and parsedUri accept null, while width, height and scale do not.
        0 -> (instance as SourceMap).uri = value as String?
        1 -> (instance as SourceMap).width = value as Int
        2 -> (instance as SourceMap).height = value as Int
        // scale takes only a boxed Double. An Int such as 2 fails the cast, so callers must pass
        // 2.0.
        3 -> (instance as SourceMap).scale = value as Double
        4 -> (instance as SourceMap).headers = value as Map<String, String>?
        5 -> (instance as SourceMap).cacheKey = value as String?
        6 -> (instance as SourceMap).parsedUri = value as Uri?
        else -> throw IndexOutOfBoundsException(index.toString())
      }
  }
}
