/*
 * Builds the embed page URL that shows the given X-Ray entities for an article. Ids and types are
 * joined in the same list order, so the i-th id pairs with the i-th type. Any exception during the
 * build is logged and turned into a null result.
 */
package com.yahoo.android.xray.ui

import android.net.Uri
import kotlin.collections.hashSetOf
import com.yahoo.android.xray.data.XRayEntityContent
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import config.XRayDependencies

object XRayItemMapper {
    /**
     * The set holds one name, so the joined string is just that name with no comma.
     */
    private val disabledFeatures = hashSetOf("disableXrayFollowButton").joinToString(",")

    fun getEmbedUrl(
        entities: List<XRayEntityContent>,
        articleId: String,
        xRayConfig: XRayDependencies
    ): String? {
        return try {
            // An empty entity list gives empty strings for both entityIds and entityTypes.
            val entityIds = entities.joinToString(",") { it.id }
            val entityTypes = entities.joinToString(",") { it.type }

            val uri = Uri.Builder().apply {
                scheme("https")
                authority("embed.fireplace.yahoo.com")
                path("embed")
                appendQueryParameter("ctrl", "Overlay")
                appendQueryParameter("m_id", "x-ray")
                appendQueryParameter("feature", disabledFeatures)
                appendQueryParameter("entityIds", entityIds)
                appendQueryParameter("entityTypes", entityTypes)
                appendQueryParameter("articleId", articleId)
                appendQueryParameter("site", xRayConfig.site)
                // lang and region are appended only when isLocalized is true.
                if (xRayConfig.isLocalized) {
                    appendQueryParameter("lang", xRayConfig.lang)
                    appendQueryParameter("region", xRayConfig.region)
                }
            }.build()
            // Uri.Builder percent-encodes query values, so the commas in the joined lists are
            // encoded.
            uri.toString()
        } catch (e: Exception) {
            YCrashManager.logHandledException(e)
            null
        }
    }
}
