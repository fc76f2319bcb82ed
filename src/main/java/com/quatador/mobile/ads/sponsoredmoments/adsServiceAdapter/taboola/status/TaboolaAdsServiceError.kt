/*
 * Lists the Taboola failure kinds as one enum, nested in an otherwise empty class, whose values
 * all implement AdServiceError.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError

/**
 * List of all the Taboola Error type.
 */
internal class TaboolaAdsServiceError {
    /**
     * Holds eight constants and no other members, so reordering or renaming values changes their
     * ordinals and valueOf lookups.
     */
    enum class TaboolaErrorType : AdServiceError {
        TABOOLA_AD_FETCH_ERROR,
        TABOOLA_AD_NO_RECOMMENDATION_RETURNED_ERROR,
        TABOOLA_AD_NO_PLACEMENT_RETURNED_ERROR,
        TABOOLA_API_REQUEST_ERROR,
        TABOOLA_API_CONNECTION_ERROR,
        TABOOLA_API_EMPTY_RESPONSE_ERROR,
        TABOOLA_API_RESPONSE_PARSING_ERROR,
        TABOOLA_API_UNKNOWN_ERROR
    }
}
