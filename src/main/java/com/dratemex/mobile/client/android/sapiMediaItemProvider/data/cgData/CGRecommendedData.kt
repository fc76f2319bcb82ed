/*
 * Maps a Gson-parsed recommendation response into media items. The getEdges calls drill down
 * through the nested records to the related-stream edge list. toMediaItems then turns each edge
 * whose node carries an asset into a new SapiMediaItem. The source item passed in only lends its
 * experience bucket to every result.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import android.text.Html

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData

data class CGRecommendedData(
    @SerializedName("data")
    val data: Data = Data(),
) {
    /**
     * Edges whose node has no asset are skipped, so two edges with one null asset yield a one-item
     * list, and an empty edge list yields an empty list.
     */
    fun toMediaItems(sapiMediaItem: SapiMediaItem): ArrayList<SapiMediaItem> {
        val mediaItems = ArrayList<SapiMediaItem>()
        (data.assetLookup?.let {
          data.getEdges()
        } ?: listOf()).mapNotNull {
            it.node.asset?.let { recommendation ->
                val url = recommendation.contentAttributes.cgThumbnail?.originalUrl
                mediaItems.add(SapiMediaItem().apply {
                    metaData = SapiMetaData.createDefaultBuilder().apply {
                        // Html.fromHtml strips markup and decodes entities, so "A &amp; B" becomes
                        // "A & B".
                        setTitle(Html.fromHtml(recommendation.title ?: "").toString())
                        setDuration(recommendation.duration.toFloat())
                        setPublishTime(recommendation.contentAttributes.publishTime)
                        setDescription(
                            Html.fromHtml(
                                recommendation.contentAttributes.summary ?: "",
                                0
                            ).toString())
                        setProviderName(recommendation.contentAttributes.provider.displayName)
                        setThumbnailUrl(url)
                        posterUrl = url
                    }.build()

                    sapiMediaItemIdentifier = SapiMediaItemIdentifier.createBuilder()
                        .setId(recommendation.uuid).build()
                    statusCode = "100"
                    statusMessage = "ready"
                    type = "vod"
                    this.experienceBucket = sapiMediaItem.experienceBucket
                })
            }
        }
        return mediaItems
    }
}
