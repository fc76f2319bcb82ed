// Stand-in for the Prebid Mobile SDK (not served): finding the size of a Prebid creative in a
// loaded ad view. No auction wins here, so no view holds a Prebid creative and the size is not found.
package org.prebid.mobile.addendum

import android.os.Handler
import android.os.Looper
import android.view.View

class PbFindSizeError(val code: Int, val description: String) {
    override fun toString(): String = "PbFindSizeError(code=$code, description=$description)"
}

object AdViewUtils {
    const val NO_PREBID_CREATIVE = 1

    interface PbFindSizeListener {
        fun success(width: Int, height: Int)
        fun failure(error: PbFindSizeError)
    }

    @JvmStatic
    fun findPrebidCreativeSize(adView: View?, listener: PbFindSizeListener) {
        Handler(Looper.getMainLooper()).post {
            listener.failure(PbFindSizeError(NO_PREBID_CREATIVE, "No Prebid creative in the ad view"))
        }
    }
}
