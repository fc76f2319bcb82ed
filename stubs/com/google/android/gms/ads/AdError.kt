// Stand-in for the Google Mobile Ads SDK (not served): load errors.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "{ \"Code\": $code, \"Message\": \"$message\", \"Domain\": \"$domain\" }"
}

/** The details of an answer from the ad server. */
class ResponseInfo(val responseId: String?) {
    override fun toString(): String = "{ \"Response ID\": \"$responseId\" }"
}

class LoadAdError(code: Int, message: String, domain: String, val responseInfo: ResponseInfo?) :
    AdError(code, message, domain) {
    companion object {
        const val ERROR_DOMAIN = "com.google.android.gms.ads"
        const val ERROR_CODE_NO_FILL = 3

        /** What the stand-in answers every request with: no ad served. */
        @JvmStatic
        fun noFill(): LoadAdError = LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN, null)
    }
}

/** A version number of an SDK or adapter. */
class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString(): String = "$majorVersion.$minorVersion.$microVersion"
}
