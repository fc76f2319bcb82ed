/*
 * Lists the kinds of GAM adapter failure as one enum, nested in an internal holder class, whose
 * constants each implement AdServiceError.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError

internal class GAMAdsServiceError {
    enum class GAMErrorType : AdServiceError {
        GAM_AD_FAIL_TO_LOAD_ERROR,
        GAM_AD_REQUEST_INVALID_ERROR,
        GAM_NETWORK_ERROR,
        GAM_CONFIG_ERROR,
        GAM_AD_RESIZE_ERROR,
        GAM_OTHER_ERROR
    }
}
