// Stand-in for the content-recommendation SDK's entry point (the SDK is an ad service that no
// registry serves, and is not rebuilt here): it keeps the publisher it is initialized with and
// the global extra properties, and hands out one classic page per page URL and type and its
// implementation object (TBLImpl).
package com.cyratra.android

object Taboola {
    var publisherInfo: TBLPublisherInfo? = null
        private set

    val globalExtraProperties = HashMap<String, String>()

    private val pages = HashMap<String, TBLClassicPage>()

    private val tblImpl = TBLImpl()

    @JvmStatic
    fun getTBLImpl(): TBLImpl = tblImpl

    @JvmStatic
    fun init(publisherInfo: TBLPublisherInfo) {
        this.publisherInfo = publisherInfo
    }

    @JvmStatic
    fun setGlobalExtraProperties(properties: Map<String, String>) {
        globalExtraProperties.putAll(properties)
    }

    @JvmStatic
    fun getClassicPage(pageUrl: String, pageType: String): TBLClassicPage =
        pages.getOrPut("$pageType|$pageUrl") { TBLClassicPage(pageUrl, pageType) }
}
