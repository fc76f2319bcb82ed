/*
 * Holds the "stockTickers" array as nullable StockTickersItem entries in a nullable list.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class Finance(
    @SerializedName("stockTickers")
    val stockTickers: List<StockTickersItem?>? = null
)
