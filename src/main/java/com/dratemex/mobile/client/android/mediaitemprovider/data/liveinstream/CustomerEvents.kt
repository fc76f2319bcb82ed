/*
 * Holds string lists grouped by ad event, read from JSON where Gson's SerializedName annotations
 * map each lowercase key onto its camelCase property.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty list, so Kotlin can build an instance with no arguments and
 * an event left unset reads as empty rather than null.
 */
data class CustomerEvents(@SerializedName("clickthroughs") val clickThroughs: List<String> = emptyList(),
                          @SerializedName("clicktrackings") val clickTrackings: List<String> = emptyList(),
                          @SerializedName("completes") val completes: List<String> = emptyList(),
                          @SerializedName("exitfullscreens") val exitFullscreens: List<String> = emptyList(),
                          @SerializedName("firstquartiles") val firstQuartiles: List<String> = emptyList(),
                          @SerializedName("impressions") val impressions: List<String> = emptyList(),
                          @SerializedName("midpoints") val midpoints: List<String> = emptyList(),
                          @SerializedName("skips") val skips: List<String> = emptyList(),
                          @SerializedName("thirdquartiles") val thirdQuartiles: List<String> = emptyList())
