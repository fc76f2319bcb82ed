/*
 * Builds, once when the companion is initialized, a static descriptor of RNHostViewProps, and
 * reads or writes that class's three properties by integer index. The init creates one accessor
 * instance and passes it into every property entry, next to that entry's name and an index of 0, 1
 * or 2. Those indices must match the when branches of the get and set methods; reordering one side
 * alone would route a lookup by one property name to a different field.
 */
package expo.modules.ui

import androidx.compose.runtime.MutableState
import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.views.w
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Pika reflection descriptor and index-based property access for RNHostViewProps.
class RNHostViewPropsAccessor : i {
  companion object {
    /**
     * A val with no initializer compiles here only because the init block below assigns it exactly
     * once.
     */
    val descriptor: f

    init {
      // Created before the descriptor so that this one instance can be handed to all three
      // property entries.
      val accessor = RNHostViewPropsAccessor()
      descriptor = f(
        RNHostViewProps::class.java,
        arrayOf(b(w::class.java, emptyMap())),
        arrayOf(
          h(
            "matchContents", PVisibility.PUBLIC,
            e.a,
            q.b(
              MutableState::class.java,
              false,
              listOf(q.l)
            ), 0,
            accessor
          ),
          h(
            "expoInternalSizeFromChildren", PVisibility.PUBLIC,
            e.a,
            q.b(
              MutableState::class.java,
              false,
              listOf(q.l)
            ), 1,
            accessor
          ),
          h(
            "modifiers", PVisibility.PUBLIC,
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
                    q.a(Any::class.java, true, null)
                  )
                )
              )
            ), 2,
            accessor
          )
        ),
        arrayOf(
          b0(
              "component1", PVisibility.PUBLIC
          ),
          b0(
              "component2", PVisibility.PUBLIC
          ),
          b0(
              "component3", PVisibility.PUBLIC
          ),
          b0(
              "copy", PVisibility.PUBLIC
          ),
          b0(
              "toString", PVisibility.PUBLIC
          ),
          b0(
              "hashCode", PVisibility.PUBLIC
          ),
          b0(
              "equals", PVisibility.PUBLIC
          )
        )
      )
    }
  }

  /**
   * Casts instance to RNHostViewProps on every call, so a wrong-typed instance throws instead of
   * returning null. An id outside 0..2, for example 3, throws IndexOutOfBoundsException with the
   * message "3".
   */
  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
    when(id) { 0 -> (instance as RNHostViewProps).matchContents
    1 -> (instance as RNHostViewProps).expoInternalSizeFromChildren
    2 -> (instance as RNHostViewProps).modifiers
    else -> throw IndexOutOfBoundsException(id.toString()) }

  /**
   * The casts to MutableState<Boolean?> and List<Map<String, Any?>> are unchecked: at runtime only
   * MutableState or List is verified, so a state holding a non-Boolean is stored without error.
   */
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when(id) { 0 -> (instance as RNHostViewProps).matchContents = value as MutableState<Boolean?>
    1 -> (instance as RNHostViewProps).expoInternalSizeFromChildren = value as MutableState<Boolean?>
    2 -> (instance as RNHostViewProps).modifiers = value as List<Map<String, Any?>>
    else -> throw IndexOutOfBoundsException(id.toString()) }
  }
}
