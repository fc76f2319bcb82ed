/*
 * Mutable holder for one promotion's tracking URLs, display text, offer, placement and metadata;
 * every property starts null, and the internal constructor limits direct creation to this module.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.model

class Promotion internal constructor() {
    var impressionUrl: String? = null
    var clickUrl: String? = null
    var landingPageUrl: String? = null
    var headline: String? = null
    var summary: String? = null
    var offer: Offer? = null
    var ctaText: String? = null
    var placement: String? = null
    var metadata: Metadata? = null

    var renderType: String? = null
    var format: String? = null
    var experienceId: String? = null
    var actionData: String? = null

    constructor(monalixa: Monalixa) : this()
}
