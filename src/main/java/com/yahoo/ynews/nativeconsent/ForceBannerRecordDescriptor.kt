/*
 * Gives index-based read and write access to the four properties of
 * NativeConsentModule.ForceBannerRecord, plus a static typeDescriptor that describes them. Each
 * property has a fixed index (0 id, 1 version, 2 htmlContent, 3 htmlUrl). The getter, the setter
 * and the descriptor entries all use the same indexes, so any index change must be made in all
 * three places together. The descriptor passes this accessor instance to every property entry.
 */
package com.yahoo.ynews.nativeconsent

import io.github.lukmccall.pika.PVisibility

class ForceBannerRecordDescriptor : io.github.lukmccall.pika.i {
    /**
     * Casts o to ForceBannerRecord on every call, so any other object throws ClassCastException.
     * An index outside 0 to 3 throws IndexOutOfBoundsException carrying that index.
     */
    override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? {
        return when (i) {
            0 -> (o as NativeConsentModule.ForceBannerRecord).id
            1 -> (o as NativeConsentModule.ForceBannerRecord).version
            2 -> (o as NativeConsentModule.ForceBannerRecord).htmlContent
            3 -> (o as NativeConsentModule.ForceBannerRecord).htmlUrl
            else -> throw IndexOutOfBoundsException(i.toString())
        }
    }

    override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
        when (i) {
            // id and version are cast to non-null String, so a null value throws here instead of
            // being stored.
            0 -> (o as NativeConsentModule.ForceBannerRecord).id = value as String
            1 -> (o as NativeConsentModule.ForceBannerRecord).version = value as String
            // htmlContent and htmlUrl accept null.
            2 -> (o as NativeConsentModule.ForceBannerRecord).htmlContent = value as String?
            3 -> (o as NativeConsentModule.ForceBannerRecord).htmlUrl = value as String?
            else -> throw IndexOutOfBoundsException(i.toString())
        }
    }

    companion object {
        /**
         * Built once and exposed as a static field. Each property entry pairs its name and public
         * visibility with the same index that the getter and setter use.
         */
        @JvmField
        val typeDescriptor: io.github.lukmccall.pika.f = ForceBannerRecordDescriptor().let { ir ->
            io.github.lukmccall.pika.f(
                com.yahoo.ynews.nativeconsent.NativeConsentModule.ForceBannerRecord::class.java,
                arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())),
                arrayOf(
                    io.github.lukmccall.pika.h(
                        "id", PVisibility.PUBLIC,
                        arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                        io.github.lukmccall.pika.q.i, 0, ir
                    ),
                    io.github.lukmccall.pika.h(
                        "version", PVisibility.PUBLIC,
                        arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                        io.github.lukmccall.pika.q.i, 1, ir
                    ),
                    io.github.lukmccall.pika.h(
                        "htmlContent", PVisibility.PUBLIC,
                        arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                        io.github.lukmccall.pika.q.j, 2, ir
                    ),
                    io.github.lukmccall.pika.h(
                        "htmlUrl", PVisibility.PUBLIC,
                        arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
                        io.github.lukmccall.pika.q.j, 3, ir
                    ),
                ),
                arrayOf(
                    com.google.android.gms.measurement.internal.b0("wireMap", PVisibility.PUBLIC),
                    com.google.android.gms.measurement.internal.b0("identity", PVisibility.PUBLIC),
                ),
            )
        }
    }
}
