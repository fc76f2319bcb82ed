/*
 * Holds article ad metadata read by Gson from JSON; every field may be null, and hashTag reads the
 * key "hashtag".
 */
package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import com.google.gson.annotations.SerializedName

data class ArticleAdMetaDataObj(
    @SerializedName("siteAttribute") val siteAttribute: String?,
    @SerializedName("site") val site: String?,
    @SerializedName("spaceId") val spaceId: String?,
    @SerializedName("pageUrl") val pageUrl: String?,
    @SerializedName("hashtag") val hashTag: String?,
    @SerializedName("rs") val rs: String?
)
