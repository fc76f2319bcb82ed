package com.quatador.mobile.ads.sponsoredmoments.fetcher

/**
 * A placement's fetch parameters (used in `SMAdPlacement`, which builds them
 * from its config's targeting attributes and metadata). Fetches are not on demand unless set.
 */
class AdFetchParams(
    val attributes: Map<String?, List<String?>?>?,
    val metadata: Map<String, String>?
) : AdsFetcherListener {
    override var isOnDemand = false
}
