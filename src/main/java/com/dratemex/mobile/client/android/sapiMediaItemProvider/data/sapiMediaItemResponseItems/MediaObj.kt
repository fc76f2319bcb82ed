/*
 * Gson maps the JSON for one media item into nested typed objects such as Meta, Stream and
 * License, with absent lists defaulting to empty and other absent fields to null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

/**
 * Annotations are kept as a raw JsonElement rather than a typed class, and genre, show_name and
 * publish_time are parsed into private fields that have no accessor in this class.
 */
data class MediaObj(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("meta")
    val meta: Meta? = null,
    @SerializedName("streams")
    val streams: List<Stream> = emptyList(),
    @SerializedName("license")
    val license: License? = null,
    @SerializedName("metrics")
    val metrics: Metrics? = null,
    @SerializedName("bcp")
    val bcp: BcpCredentials? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("closedcaptions")
    val closedCaptions: List<ClosedCaption> = emptyList(),
    @SerializedName("annotations")
    val annotations: com.google.gson.JsonElement? = null,
    @SerializedName("ima")
    val ima: Ima? = null,
    @SerializedName("genre")
    private val genre: String? = null,
    @SerializedName("show_name")
    private val showName: String? = null,
    @SerializedName("publish_time")
    private val publishTime: String? = null
)
