/*
 * Gives untyped, index-based access to the four properties of SyncSwitchProps. It publishes a
 * static `descriptor` that names each property with the index its get and set branches use. isOn
 * and onCheckedChangeSync hold ObservableState and WorkletCallback objects and may be null.
 * enabled and modifiers may not be null. All four descriptor entries share one accessor instance.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.views.w
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class SyncSwitchPropsMeta : i {
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? = when (i) {
    0 -> (o as SyncSwitchProps).isOn
    1 -> (o as SyncSwitchProps).onCheckedChangeSync
    2 -> (o as SyncSwitchProps).enabled
    3 -> (o as SyncSwitchProps).modifiers
    else -> throw IndexOutOfBoundsException(i.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
    when (i) {
    // Null clears isOn or onCheckedChangeSync, but null for enabled or modifiers throws at the
    // cast. An index outside 0..3 throws IndexOutOfBoundsException.
    0 -> (o as SyncSwitchProps).isOn = value as ObservableState?
    1 -> (o as SyncSwitchProps).onCheckedChangeSync = value as WorkletCallback?
    2 -> (o as SyncSwitchProps).enabled = value as Boolean
    // Because generic types are erased, only the outer List is checked at runtime. A list that
    // holds non-map entries is stored as is and fails only when an element is used as a Map.
    3 -> (o as SyncSwitchProps).modifiers = value as List<Map<String, Any?>>
    else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    // One accessor instance is shared by all properties
    @JvmField
    val descriptor: f = SyncSwitchPropsMeta().let { meta ->
      f(
        SyncSwitchProps::class.java,
        arrayOf(
          b(w::class.java, emptyMap()),
        ),
        arrayOf(
          h("isOn", PVisibility.PUBLIC, e.a, q.a(ObservableState::class.java, true, null), 0, meta),
          h("onCheckedChangeSync", PVisibility.PUBLIC, e.a, q.a(WorkletCallback::class.java, true, null), 1, meta),
          h("enabled", PVisibility.PUBLIC, e.a, q.k, 2, meta),
          h("modifiers", PVisibility.PUBLIC, e.a, q.b(List::class.java, false, listOf(q.b(Map::class.java, false, listOf(q.i, q.a(Any::class.java, true, null))))), 3, meta)
        ),
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("component3", PVisibility.PUBLIC),
          b0("component4", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }
}
