// Stand-in for the content-recommendation SDK's publisher info (see Taboola.kt): the publisher
// name that the SDK is initialized with, and the API key a publisher may add.
package com.cyratra.android

class TBLPublisherInfo(val publisherName: String?) {
    private var apiKey: String? = null

    fun setApiKey(apiKey: String): TBLPublisherInfo {
        this.apiKey = apiKey
        return this
    }
}
