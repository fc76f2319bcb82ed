package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig
import kotlinx.parcelize.Parcelize

/**
 * start and count are passed through as given, with no range check. Parcelize writes both ints and
 * restores them in the same order.
 */
@Parcelize
data class SapiRecommendationsConfig(
    val start: Int,
    val count: Int) : RecommendationsConfig, Parcelable {

    companion object {}

    override fun describeContents(): Int {
        return 0
    }
}
