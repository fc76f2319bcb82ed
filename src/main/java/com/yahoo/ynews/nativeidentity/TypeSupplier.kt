/*
 * Supplies the Kotlin argument type for each identity function by index, with one shared instance
 * per function in the companion. Indexes follow the operation codes of NativeIdentityCallback,
 * e.g. 5 gives the record type that operation 5 casts args[0] to.
 */
package com.yahoo.ynews.nativeidentity

import expo.modules.kotlin.Promise
import kotlin.jvm.functions.Function0
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class TypeSupplier(val index: Int) : Function0<KType> {
  override fun invoke(): KType {
    return when (index) {
      0 -> typeOf<Promise>()
      1 -> typeOf<Promise>()
      2 -> typeOf<String>()
      3 -> typeOf<Promise>()
      4 -> typeOf<String>()
      5 -> typeOf<NativeIdentityModule.SignedInIdentityRecord>()
      else -> typeOf<List<Map<String, String?>>?>()
    }
  }

  companion object {
    @JvmField val INIT_ARG_TYPE = TypeSupplier(0)
    @JvmField val CLEAR_COOKIES_ARG_TYPE = TypeSupplier(1)
    @JvmField val COOKIE_HEADER_ARG_TYPE = TypeSupplier(2)
    @JvmField val SIGN_OUT_ARG_TYPE = TypeSupplier(3)
    @JvmField val COOKIE_INFO_ARG_TYPE = TypeSupplier(4)
    @JvmField val SIGN_IN_ARG_TYPE = TypeSupplier(5)
    /**
     * Index 6 reaches the default branch, the nullable list of cookie maps.
     */
    @JvmField val SET_COOKIES_ARG_TYPE = TypeSupplier(6)
  }
}
