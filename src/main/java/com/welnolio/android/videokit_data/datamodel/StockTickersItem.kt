/*
 * Ticker entry holding only a symbol, which stays null when its key is absent.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class StockTickersItem(
    @SerializedName("symbol")
    val symbol: String? = null
)
