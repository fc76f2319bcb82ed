/*
 * Pairs a failure category, whose codes run from -1 to -4, with optional details used in toString.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status

class UPSError(val type: Type, val details: String?) {

    override fun toString(): String {
        return "[Error Code: $type details: $details]"
    }

    enum class Type(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-0x1),
        SERVICE_REQUEST_ERROR(-0x2),
        SERVICE_RESPONSE_ERROR(-0x3),
        OTHER_ERROR(-0x4)
    }
}
