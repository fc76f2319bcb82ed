package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class for site attributes
 */
@JsonClass(generateAdapter = true)
class SiteAttributes {

    /**
     * Wiki topics
     */
    @Json(name = "wiki_topics")
    var wikiTopics: String? = null

    /**
     * Ctopid
     */
    @Json(name = "ctopid")
    var ctopid: String? = null

    /**
     * hashtag for this request
     */
    @Json(name = "hashtag")
    var hashtag: String? = null

    /**
     * geminifed value
     */
    @Json(name = "geminifed")
    var geminifed: String? = null

    /**
     * ctimeout for this request
     */
    @Json(name = "ctimeout")
    var ctimeout: Int? = null

    /**
     * rs value
     */
    @Json(name = "rs")
    var rs: String? = null

    /**
     * Test id
     */
    @Json(name = "testid")
    var testid: String? = null
}
