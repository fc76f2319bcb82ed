package com.quatador.mobile.privacy

import android.content.Context
import org.json.JSONObject

/**
 * Lambda that looks up a shown banner by its id for the given guid.
 */
internal class SelectBannerLookupLambda(
    private val appContext: Context,
    private val guid: String
) : (String) -> PrivacyBanner? {
    /**
     * Null when no shown banner has this id.
     */
    override fun invoke(id: String): PrivacyBanner? = findBannerJson(id)?.let { PrivacyBanner(it) }

    private fun findBannerJson(id: String): JSONObject? {
        // The first shown banner whose id matches wins, and a banner with no id compares as an
        // empty string.
        return CmpClient.getShownBanners(appContext, guid)
            .firstOrNull { it.value.optString("id", "") == id }?.value
    }
}
