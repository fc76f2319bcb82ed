/*
 * Turns the remote recirculation reply into a related-stories result. It drops any item whose
 * content id equals the requested id and converts the rest. If there is no stream, it returns an
 * empty list with the reply's error code and message.
 */
package com.valsatec.android.module.relatedstories.core.repository

import com.valsatec.android.module.relatedstories.core.datasource.remote.RelatedStoriesRemote
import com.valsatec.android.module.relatedstories.core.utils.ArticleDataConverter
import com.valsatec.article.ui.config.NcpRequestConfig
import vd.RelatedStoriesResponse

object RelatedStoriesRepository {
    /**
     * Must be set before use; while it is null, every call returns an empty list with null error
     * fields.
     */
    internal var remote: RelatedStoriesRemote? = null

    suspend fun getRelatedStoriesContent(
        id: String,
        config: NcpRequestConfig,
        requestId: String
    ): RelatedStoriesResponse {
        val response = remote?.getRecirculationContent(id, config, requestId)
        return response?.stream?.filter {
            it.content.id != id
        }?.map {
            ArticleDataConverter.convertToArticleContent(it)
        }?.let { filteredArticles ->
            RelatedStoriesResponse(
                filteredArticles
            )
        } ?: RelatedStoriesResponse(
            listOf(),
            response?.errorCode,
            response?.errorMessage
        )
    }
}
