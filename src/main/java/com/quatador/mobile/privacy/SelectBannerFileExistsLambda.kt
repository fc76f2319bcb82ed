package com.quatador.mobile.privacy

import android.content.Context
import com.quatador.mobile.privacy.BannerUtils.getBannerDirectory
import com.quatador.mobile.privacy.BannerUtils.getBannerFileName
import com.quatador.mobile.privacy.BannerUtils.validTokenPattern
import java.io.File
import org.json.JSONObject

/**
 * Lambda that is used to determine if the banner file exists on disk or not for a
 * given [BannerWrapper]. The file name must be valid and the file must exist.
 */
internal class SelectBannerFileExistsLambda(
    private val guid: String,
    private val appContext: Context
) : (PrivacyBanner) -> Boolean {
    override fun invoke(banner: PrivacyBanner): Boolean = hasBannerFile(banner.value)

    /**
     * Returns true if the provided json defines a banner that exists on disk.
     *
     * @param json the json for the banner
     */
    private fun hasBannerFile(json: JSONObject): Boolean {
        val bannerFileName = getBannerFileName(guid, json)
        // The name must match validTokenPattern before it is used as a path under the banner
        // directory. A null name or a failed match gives false, and the file check is skipped.
        return bannerFileName?.matches(validTokenPattern)?.let { matches ->
            matches && File(
                getBannerDirectory(appContext),
                bannerFileName
            ).exists()
        } == true
    }
}
