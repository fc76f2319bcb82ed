/*
 * Gson maps one content JSON object into this holder, nesting Provider, ClickThroughUrl, Finance,
 * CanonicalUrl and a list of XrayMetaItem. Every field is nullable with a null default, so a
 * partial payload still parses.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("summary")
    val summary: String? = null,
    @SerializedName("provider")
    val provider: Provider? = null,
    @SerializedName("modifiedTime")
    val modifiedTime: String? = null,
    @SerializedName("pubDate")
    val pubDate: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("clickThroughUrl")
    val clickThroughUrl: ClickThroughUrl? = null,
    @SerializedName("finance")
    val finance: Finance? = null,
    @SerializedName("canonicalUrl")
    val canonicalUrl: CanonicalUrl? = null,
    @SerializedName("xrayMeta")
    val xrayMeta: List<XrayMetaItem?>? = null
)
