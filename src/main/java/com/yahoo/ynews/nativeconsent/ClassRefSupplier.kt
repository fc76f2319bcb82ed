/*
 * Maps a fixed index to the Kotlin type of a module argument or view, building the type only when
 * the supplier is invoked. Each companion field wraps one index from 0 to 9, so callers pass a
 * ready `() -> KType` rather than the type itself.
 */
package com.yahoo.ynews.nativeconsent

import expo.modules.kotlin.Promise
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Supplies the argument and view types used by the module's definitions.
 */
internal class ClassRefSupplier(
    private val index: Int,
) : () -> KType {
    /**
     * Indexes 0–2 give Promise; 3, 4, 5 and 7 give a nullable TrapAccountRecord; 6 gives
     * PrivacyBannerHostView; 8 gives a nullable ForceBannerRecord. Any other index, such as 9 from
     * classRef9, falls to `else` and gives Int.
     */
    override fun invoke(): KType =
        when (index) {
            0 -> typeOf<Promise>()
            2 -> typeOf<Promise>()
            1 -> typeOf<Promise>()
            3 -> typeOf<NativeConsentModule.TrapAccountRecord?>()
            5 -> typeOf<NativeConsentModule.TrapAccountRecord?>()
            4 -> typeOf<NativeConsentModule.TrapAccountRecord?>()
            7 -> typeOf<NativeConsentModule.TrapAccountRecord?>()
            6 -> typeOf<PrivacyBannerHostView>()
            8 -> typeOf<NativeConsentModule.ForceBannerRecord?>()
            else -> typeOf<Int>()
        }

    companion object {
        @JvmField
        val classRef0: () -> KType = ClassRefSupplier(0)

        @JvmField
        val classRef1: () -> KType = ClassRefSupplier(1)

        @JvmField
        val classRef2: () -> KType = ClassRefSupplier(2)

        @JvmField
        val classRef3: () -> KType = ClassRefSupplier(3)

        @JvmField
        val classRef4: () -> KType = ClassRefSupplier(4)

        @JvmField
        val classRef5: () -> KType = ClassRefSupplier(5)

        @JvmField
        val classRef6: () -> KType = ClassRefSupplier(6)

        @JvmField
        val classRef7: () -> KType = ClassRefSupplier(7)

        @JvmField
        val classRef8: () -> KType = ClassRefSupplier(8)

        @JvmField
        val classRef9: () -> KType = ClassRefSupplier(9)
    }
}
