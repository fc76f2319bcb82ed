/*
 * Returns a Kotlin `KType` chosen by the index given at construction, so each instance works as a
 * no-argument type supplier. The companion holds one preset instance for each index from 0 through
 * 9, named after the type it yields.
 */
package expo.modules.smsdk

import expo.modules.kotlin.Promise
import kotlin.reflect.typeOf

@Suppress("CAST_NEVER_SUCCEEDS", "RedundantSuppression", "UNCHECKED_CAST", "INVISIBLE_REFERENCE")
class ReflectTypeProvider(private val caseIndex: Int) : () -> Any {

  /**
   * `typeOf` is evaluated again on each call rather than cached. Index 9, and any index outside
   * 0–8, falls through to the map type, so `MAP_TYPE_2` yields the same type as `MAP_TYPE`.
   */
  override fun invoke(): Any {
    return when (caseIndex) {
      0 -> typeOf<Promise>()
      1 -> typeOf<Promise>()
      2 -> typeOf<Promise>()
      3 -> typeOf<String>()
      4 -> typeOf<Map<String, Any?>>()
      5 -> typeOf<Int>()
      6 -> typeOf<String>()
      7 -> typeOf<String>()
      8 -> typeOf<SMAdView>()
      else -> typeOf<Map<String, Any?>>()
    }
  }

  companion object {
    val PROMISE_TYPE = ReflectTypeProvider(0)
    val PROMISE_TYPE_2 = ReflectTypeProvider(1)
    val PROMISE_TYPE_3 = ReflectTypeProvider(2)
    val STRING_TYPE = ReflectTypeProvider(3)
    val MAP_TYPE = ReflectTypeProvider(4)
    val INT_TYPE = ReflectTypeProvider(5)
    val STRING_TYPE_2 = ReflectTypeProvider(6)
    val STRING_TYPE_3 = ReflectTypeProvider(7)
    val AD_VIEW_TYPE = ReflectTypeProvider(8)
    val MAP_TYPE_2 = ReflectTypeProvider(9)
  }
}
