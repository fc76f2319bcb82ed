package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

/**
 * The Taboola API source model.
 */
@Serializable
data class TaboolaApiSource(
    val type: String,
    val id: String,
    val url: String
){
    /**
     * Secondary constructor with 2 parameters; the id falls back to the default value ""
     */
    constructor(type: String, url: String) : this(type, "", url)
}
