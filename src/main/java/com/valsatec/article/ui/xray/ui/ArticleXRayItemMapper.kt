/*
 * Builds the overlay embed URL that shows x-ray entities for an article. Entity ids and types go
 * in as parallel comma-separated query values, together with the article id, site and a fixed list
 * of disabled features. Language and region are added only when the config asks for locale. Any
 * exception is logged and the caller receives null.
 */
package com.valsatec.article.ui.xray.ui

import android.net.Uri

import com.valsatec.article.ui.viewmodel.XRayEntity
import com.valsatec.article.ui.xray.config.XRayConfig
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

object ArticleXRayItemMapper {
    /**
     * Comma-joined names of features the embed should turn off; only the follow button is listed.
     */
    private val disabledFeatures: String = listOf(
        "disableXrayFollowButton"
    ).joinToString(",")

    fun getEmbedUrl(
        entities: List<XRayEntity>,
        articleId: String?,
        xrayConfig: XRayConfig
    ): String? = try {
        // Both lists are joined in the same entity order, so entities (1, team) and (2, player)
        // give entityIds "1,2" and entityTypes "team,player".
        val entityIdList = entities.joinToString(",") { it.entityId }
        val entityTypeList = entities.joinToString(",") { it.entityType }

        val uriBuilder = Uri.Builder().scheme("https")
            .authority("overlay.example")
            .path("embed")
            .appendQueryParameter("ctrl", "Overlay")
            .appendQueryParameter("m_id", "x-ray")
            .appendQueryParameter("feature", disabledFeatures)
            .appendQueryParameter("entityIds", entityIdList)
            .appendQueryParameter("entityTypes", entityTypeList)
            .appendQueryParameter("articleId", articleId)
            .appendQueryParameter("site", xrayConfig.site)

        // Without useLocale the URL carries no lang or region parameters at all.
        if (xrayConfig.useLocale) {
            uriBuilder.appendQueryParameter("lang", xrayConfig.lang)
                .appendQueryParameter("region", xrayConfig.region)
        }

        val uri = uriBuilder.build()

        uri.toString()
    } catch (e: Exception) {
        YCrashManager.logHandledException(e)
        null
    }
}
