/*
 * Gives index-based read and write access to the guid and accessToken properties of
 * NativeConsentModule.TrapAccountRecord, plus a static typeDescriptor listing both. Index 0 is
 * guid and 1 is accessToken in the getter, the setter and the descriptor entries alike, and these
 * must stay in step.
 */
package com.yahoo.ynews.nativeconsent

import io.github.lukmccall.pika.PVisibility

class TrapAccountRecordDescriptor : io.github.lukmccall.pika.i {
    /**
     * Casts o to TrapAccountRecord on every call. Any index other than 0 or 1 throws
     * IndexOutOfBoundsException with that index.
     */
    override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
        return when (i) {
            0 -> (o as NativeConsentModule.TrapAccountRecord).guid
            1 -> (o as NativeConsentModule.TrapAccountRecord).accessToken
            else -> throw IndexOutOfBoundsException(i.toString())
        }
    }

    override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
        when (i) {
            // Both values are cast to non-null String, so a null or non-string value throws
            // instead of being stored.
            0 -> (o as NativeConsentModule.TrapAccountRecord).guid = value as String
            1 -> (o as NativeConsentModule.TrapAccountRecord).accessToken = value as String
            else -> throw IndexOutOfBoundsException(i.toString())
        }
    }

    companion object {
        /**
         * Built once and shared as a static field; the accessor instance ir is passed to both
         * property entries.
         */
        @JvmField
        val typeDescriptor: io.github.lukmccall.pika.f = TrapAccountRecordDescriptor().let { ir ->
            io.github.lukmccall.pika.f(
                com.yahoo.ynews.nativeconsent.NativeConsentModule.TrapAccountRecord::class.java,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())),
                arrayOf(
                    io.github.lukmccall.pika.h(
                        "guid", PVisibility.PUBLIC,
                        arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                        io.github.lukmccall.pika.q.i, 0, ir
                    ),
                    io.github.lukmccall.pika.h(
                        "accessToken", PVisibility.PUBLIC,
                        arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                        io.github.lukmccall.pika.q.i, 1, ir
                    ),
                ),
                io.github.lukmccall.pika.e.b,
            )
        }
    }
}
