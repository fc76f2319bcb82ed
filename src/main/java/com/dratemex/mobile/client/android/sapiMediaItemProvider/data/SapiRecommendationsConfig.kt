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

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /** Builds a config from the first item and the number of items asked for; both start at 0. */
    class Builder {
        private var start = 0
        private var count = 0

        fun start(start: Int): Builder = apply { this.start = start }

        fun count(count: Int): Builder = apply { this.count = count }

        fun build(): SapiRecommendationsConfig = SapiRecommendationsConfig(start, count)
    }

    override fun describeContents(): Int {
        return 0
    }
}
