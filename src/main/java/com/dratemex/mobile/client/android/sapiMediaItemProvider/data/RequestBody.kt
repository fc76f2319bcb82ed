/*
 * Holds the variables and extensions maps of one request as an immutable pair.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

data class RequestBody(
    val variables: Map<String, Any>,
    val extensions: Map<String, Any>
)
