/*
 * Wraps the single required pblob string sent as publisher custom parameters.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiPublisherCustomParams(val pblob: String)
