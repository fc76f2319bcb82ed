package com.quatador.mobile.ads.sponsoredmoments.fetcher

/**
 * What a placement fetches with (used in `SMAdPlacement`, which hands it to
 * `AdsFetcher` with each fetch): whether its ads are fetched on demand, under a key of their own.
 */
interface AdsFetcherListener {
    val isOnDemand: Boolean
}
