/*
 * Describes HorizontalPagerProps to pika as a class entry with eight named public properties,
 * followed by twelve public method names. Each property carries a type description and an index
 * from 0 to 7. The class also implements an indexed getter and setter that use those same indices.
 * The number given with each property name must equal the branch that reads and writes it in both
 * when expressions. Reordering or adding a property therefore means changing the entry and both
 * accessors together.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.Either
import expo.modules.ui.state.WorkletCallback
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class HorizontalPagerPropsDescriptor : i {
  companion object {
    @JvmField
    val propsDescriptor = run {
      // A single instance is created and passed with every one of the eight property entries, next
      // to that entry's index.
      val factory = HorizontalPagerPropsDescriptor()
      f(
        HorizontalPagerProps::class.java,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(
            expo.modules.kotlin.views.w::class.java,
            emptyMap(),
          ),
        ),
        arrayOf(
          h(
            "initialPage",
            PVisibility.PUBLIC,
            e.a,
            q.a_6,
            0,
            factory,
          ),
          h(
            "pageSpacing",
            PVisibility.PUBLIC,
            e.a,
            q.e,
            1,
            factory,
          ),
          h(
            "contentPadding",
            PVisibility.PUBLIC,
            e.a,
            q.b(
              Either::class.java,
              true,
              listOf(
                q.e,
                q.a(
                  PaddingValuesRecord::class.java,
                  false,
                  null,
                ),
              ),
            ),
            2,
            factory,
          ),
          h(
            "userScrollEnabled",
            PVisibility.PUBLIC,
            e.a,
            q.k,
            3,
            factory,
          ),
          h(
            "reverseLayout",
            PVisibility.PUBLIC,
            e.a,
            q.k,
            4,
            factory,
          ),
          h(
            "beyondViewportPageCount",
            PVisibility.PUBLIC,
            e.a,
            q.a_6,
            5,
            factory,
          ),
          h(
            "onPageScrollSync",
            PVisibility.PUBLIC,
            e.a,
            q.a(
              WorkletCallback::class.java,
              true,
              null,
            ),
            6,
            factory,
          ),
          h(
            "modifiers",
            PVisibility.PUBLIC,
            e.a,
            q.b(
              List::class.java,
              false,
              listOf(
                q.b(
                  Map::class.java,
                  false,
                  listOf(
                    q.i,
                    q.a(Any::class.java, true, null),
                  ),
                ),
              ),
            ),
            7,
            factory,
          ),
        ),
        arrayOf(
          b0(
            "component1",
            PVisibility.PUBLIC,
          ),
          b0(
            "component2",
            PVisibility.PUBLIC,
          ),
          b0(
            "component3",
            PVisibility.PUBLIC,
          ),
          b0(
            "component4",
            PVisibility.PUBLIC,
          ),
          b0(
            "component5",
            PVisibility.PUBLIC,
          ),
          b0(
            "component6",
            PVisibility.PUBLIC,
          ),
          b0(
            "component7",
            PVisibility.PUBLIC,
          ),
          b0(
            "component8",
            PVisibility.PUBLIC,
          ),
          b0(
            "copy",
            PVisibility.PUBLIC,
          ),
          b0(
            "toString",
            PVisibility.PUBLIC,
          ),
          b0(
            "hashCode",
            PVisibility.PUBLIC,
          ),
          b0(
            "equals",
            PVisibility.PUBLIC,
          ),
        ),
      )
    }
  }

  /**
   * Reads the property whose index was given for it in propsDescriptor; instance must be a
   * HorizontalPagerProps, otherwise the cast throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    // Any index outside 0 to 7 throws IndexOutOfBoundsException carrying the index as its message,
    // so index 8 gives the message "8".
    return when (index) {
      0 -> (instance as HorizontalPagerProps).initialPage
      1 -> (instance as HorizontalPagerProps).pageSpacing
      2 -> (instance as HorizontalPagerProps).contentPadding
      3 -> (instance as HorizontalPagerProps).userScrollEnabled
      4 -> (instance as HorizontalPagerProps).reverseLayout
      5 -> (instance as HorizontalPagerProps).beyondViewportPageCount
      6 -> (instance as HorizontalPagerProps).onPageScrollSync
      7 -> (instance as HorizontalPagerProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The casts to Either<Float, PaddingValuesRecord>? and List<Map<String, Any?>> check only the
   * raw class at runtime because of generic erasure, so a list with the wrong element type passes
   * here and fails later when its elements are used.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Non-null targets such as Int, Float and Boolean reject a null value with an exception;
      // only contentPadding and onPageScrollSync accept null.
      0 -> (instance as HorizontalPagerProps).initialPage = value as Int
      1 -> (instance as HorizontalPagerProps).pageSpacing = value as Float
      // contentPadding holds either a single Float or a PaddingValuesRecord wrapped in Either, or
      // null.
      2 -> (instance as HorizontalPagerProps).contentPadding = value as Either<Float, PaddingValuesRecord>?
      3 -> (instance as HorizontalPagerProps).userScrollEnabled = value as Boolean
      4 -> (instance as HorizontalPagerProps).reverseLayout = value as Boolean
      5 -> (instance as HorizontalPagerProps).beyondViewportPageCount = value as Int
      6 -> (instance as HorizontalPagerProps).onPageScrollSync = value as WorkletCallback?
      7 -> (instance as HorizontalPagerProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
