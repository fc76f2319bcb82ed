// Stand-in for the Google Mobile Ads SDK (not served): an Ad Manager request and its builder.
package com.google.android.gms.ads.admanager

import android.os.Bundle
import com.google.android.gms.ads.AdRequest

class AdManagerAdRequest private constructor(
    customTargeting: Bundle,
    keywords: Set<String>,
    contentUrl: String?,
    publisherProvidedId: String?,
    networkExtras: Map<Class<*>, Bundle>,
) : AdRequest(customTargeting, keywords, contentUrl, publisherProvidedId, networkExtras) {

    class Builder {
        private val customTargeting = Bundle()
        private val keywords = LinkedHashSet<String>()
        private val networkExtras = HashMap<Class<*>, Bundle>()
        private var contentUrl: String? = null
        private var publisherProvidedId: String? = null

        fun addCustomTargeting(key: String, value: String): Builder =
            apply { customTargeting.putString(key, value) }

        /** Several values of one key travel as one comma-separated value. */
        fun addCustomTargeting(key: String, values: List<String>): Builder =
            apply { customTargeting.putString(key, values.joinToString(",")) }

        fun addKeyword(keyword: String): Builder = apply { keywords.add(keyword) }

        /**
         * An empty URL or one longer than 512 characters is kept as given in this stub, whereas
         * the Mobile Ads SDK rejects it with an IllegalArgumentException.
         */
        fun setContentUrl(url: String): Builder = apply { contentUrl = url }

        fun setPublisherProvidedId(id: String): Builder = apply { publisherProvidedId = id }

        fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder =
            apply { networkExtras[adapterClass] = extras }

        fun build(): AdManagerAdRequest =
            AdManagerAdRequest(customTargeting, keywords, contentUrl, publisherProvidedId, networkExtras)
    }
}
