/*
 * Models the JSON of a native-ad response as a tree of mutable classes: the root holds a Result,
 * the Result holds a list of Card objects and a Message, each Card's Data holds one ResponseData
 * under a fixed numeric key, and that ResponseData holds the list of Ad entries. Each Ad carries
 * ActionUrls, viewability Rules and a raw "tag" string, and DomainMatchAd_AdJsonAdapter parses
 * that string into an AdTag with its Assets and MediaInfo. Every property is a var with a default,
 * so a key missing from the JSON leaves null, or false for dpaDeepLinking.
 * @JsonClass(generateAdapter = true) makes Moshi look up a class-specific adapter by naming
 * convention, such as DomainMatchAdJsonAdapter for the root and DomainMatchAd_AdJsonAdapter for
 * Ad.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DomainMatchAd {
    /**
     * Stays null when the response has no "result" key, so callers must null-check before walking
     * down to the ads.
     */
    @Json(name = "result") var result: Result? = null

    @JsonClass(generateAdapter = true) class Result {
        /**
         * Null when the key is absent. An empty JSON array gives an empty list, so callers must
         * handle both cases.
         */
        @Json(name = "cards") var cards: List<Card>? = null
        @Json(name = "message") var message: Message? = null
    }

    @JsonClass(generateAdapter = true) class Card {
        @Json(name = "source") var source: String? = null
        @Json(name = "data") var data: Data? = null
        /**
         * Read as a String, not a number, so any conversion to a duration is left to the caller.
         */
        @Json(name = "ttl") var ttl: String? = null
        @Json(name = "vertical") var vertical: String? = null
    }

    @JsonClass(generateAdapter = true) class Message {
        @Json(name = "id") var id: String? = null
    }

    @JsonClass(generateAdapter = true) class Data {
        /**
         * The JSON key is the literal digit string shown, and the Kotlin name differs from it. A
         * Data object without exactly that key leaves this null, and so no ads are reached.
         */
        @Json(name = "5682471") var number: ResponseData? = null
    }

    @JsonClass(generateAdapter = true) class ResponseData {
        @Json(name = "ads") var ads: List<Ad>? = null
        @Json(name = "adsRequested") var adsRequested: Int? = null
        /**
         * The Kotlin name differs from the JSON key "adserverLatency", so the key and not the
         * property name has to be used when matching against raw responses.
         */
        @Json(name = "adserverLatency") var latency: Float? = null
        @Json(name = "section") var section: Section? = null
        @Json(name = "serverIp") var serverIp: String? = null
        @Json(name = "status") var status: String? = null
        @Json(name = "totalAds") var totalAds: Int? = null
        @Json(name = "totalLatency") var totalLatency: Float? = null
        @Json(name = "userAge") var userAge: Int? = null
        @Json(name = "userCountry") var userCountry: String? = null
        @Json(name = "userGender") var userGender: String? = null
        @Json(name = "userIp") var userIp: String? = null
        @Json(name = "version") var version: String? = null
    }

    @JsonClass(generateAdapter = true) class Ad {
        @Json(name = "actionUrls") var actionUrls: ActionUrls? = null
        @Json(name = "beacon") var beacon: String? = null
        @Json(name = "bidUSD") var bidUSD: Float? = null
        @Json(name = "ccCode") var ccCode: String? = null
        @Json(name = "clickProbability") var clickProbability: Float? = null
        @Json(name = "creativeId") var creativeId: Long? = null
        @Json(name = "displayUrl") var displayUrl: String? = null
        /**
         * Bound to the JSON key "normalizedEcpm". DomainMatchAd_AdJsonAdapter reads and writes
         * that key into and out of this property.
         */
        @Json(name = "normalizedEcpm") var ecpm: Float? = null
        @Json(name = "index") var index: Int? = null
        @Json(name = "landingPageUrl") var landingPageUrl: String? = null
        @Json(name = "postTapAdFormat") var postTapAdFormat: String? = null
        @Json(name = "preTapAdFormat") var preTapAdFormat: String? = null
        @Json(name = "priceType") var priceType: String? = null
        @Json(name = "rsc") var rsc: Float? = null
        @Json(name = "rules") var rules: Rules? = null
        @Json(name = "sponsoredBy") var sponsoredBy: String? = null
        /**
         * Holds the "tag" value as raw text. DomainMatchAd_AdJsonAdapter keeps it here and also
         * parses it as JSON into tagObject.
         */
        @Json(name = "tag") var tagString: String? = null
        var tagObject: AdTag? = null
    }

    @JsonClass(generateAdapter = true) class ActionUrls {
        /**
         * An Array, not a List, so equality and hashing on it compare by identity rather than by
         * contents.
         */
        @Json(name = "IMPR_INTERNAL") var imprInternal: Array<String>? = null
    }

    @JsonClass(generateAdapter = true) class Rules {
        /**
         * Bound to the JSON key "viewabilityDefStatic". Rules has no other field, so any other
         * viewability keys are ignored.
         */
        @Json(name = "viewabilityDefStatic") var staticRule: ViewAbilityRule? = null
    }

    /**
     * Holds three nullable ints read from the keys "c", "p" and "d". Each one stays null when its
     * key is absent.
     */
    @JsonClass(generateAdapter = true) class ViewAbilityRule {
        @Json(name = "c") var c: Int? = null
        @Json(name = "p") var p: Int? = null
        @Json(name = "d") var d: Int? = null
    }

    @JsonClass(generateAdapter = true) class Section {
        @Json(name = "id") var id: String? = null
    }

    @JsonClass(generateAdapter = true) class AdTag {
        @Json(name = "advertiser_id") var advertiserId: String? = null
        @Json(name = "ad_feedback_beacon") var adFeedbackBeacon: String? = null
        @Json(name = "creativeLanguage") var creativeLanguage: String? = null
        @Json(name = "landingUrl") var landingUrl: String? = null
        @Json(name = "secImage") var secImage: String? = null
        @Json(name = "uuid") var uuid: String? = null
        /**
         * The only non-null property in these classes. It defaults to false, so a missing key
         * reads as false rather than null.
         */
        @Json(name = "dpaDeepLinking") var dpaDeepLinking: Boolean = false
        @Json(name = "secOrigImg") var secOrigImg: String? = null
        @Json(name = "objective") var objective: String? = null
        @Json(name = "secHqImage") var secHqImage: String? = null
        @Json(name = "source") var source: String? = null
        @Json(name = "headline") var headline: String? = null
        /**
         * The width and height pairs are separate nullable Ints, so one of a pair can be present
         * while the other is null.
         */
        @Json(name = "origImgWidth") var origImgWidth: Int? = null
        @Json(name = "callToAction") var callToAction: String? = null
        @Json(name = "summary") var summary: String? = null
        @Json(name = "textInImagePctSecOrigImg") var textInImagePctSecOrigImg: String? = null
        @Json(name = "afb_cfg_url") var afbCfgUrl: String? = null
        @Json(name = "origImgHeight") var origImgHeight: Int? = null
        @Json(name = "textInImagePctSecHqImage") var textInImagePctSecHqImage: String? = null

        @Json(name = "sponsoredByLabel") var sponsoredByLabel: String? = null
        @Json(name = "thirdPartyTrackingClickUrl") var thirdPartyTrackingClickUrl: String? = null
        @Json(name = "image") var image: String? = null
        @Json(name = "hqImage") var hqImage: String? = null
        @Json(name = "textInImageOverlapSecOrigImg") var textInImageOverlapSecOrigImg: String? = null
        @Json(name = "origImg") var origImg: String? = null
        @Json(name = "hqImageWidth") var hqImageWidth: Int? = null
        @Json(name = "imageHeight") var imageHeight: Int? = null
        @Json(name = "clickUrl") var clickUrl: String? = null
        @Json(name = "thumbnailImageWidth") var thumbnailImageWidth: Int? = null
        @Json(name = "hqImageHeight") var hqImageHeight: Int? = null
        @Json(name = "textInImageOverlapSecHqImage") var textInImageOverlapSecHqImage: String? = null
        @Json(name = "imageWidth") var imageWidth: Int? = null
        @Json(name = "thumbnailImage") var thumbnailImage: String? = null
        @Json(name = "thumbnailImageHeight") var thumbnailImageHeight: Int? = null
        /**
         * Null when the tag JSON has no "assets" key. Each Assets entry can in turn carry its own
         * mediaInfo array.
         */
        @Json(name = "assets") var assets: Array<Assets>? = null
    }

    @JsonClass(generateAdapter = true) class Assets {
        @Json(name = "assetId") var assetId: Long? = null
        @Json(name = "assetIndex") var assetIndex: Int? = null
        @Json(name = "headline") var headline: String? = null
        @Json(name = "summary") var summary: String? = null
        @Json(name = "usageType") var usageType: String? = null
        @Json(name = "callToAction") var callToAction: String? = null
        @Json(name = "clickUrl") var clickUrl: String? = null
        @Json(name = "landingPageUrl") var landingPageUrl: String? = null
        /**
         * Each MediaInfo gives the content type, label, size and url of one media item. Every one
         * of these values is nullable.
         */
        @Json(name = "mediaInfo") var mediaInfo: Array<MediaInfo>? = null
    }

    @JsonClass(generateAdapter = true) class MediaInfo {
        @Json(name = "contentType") var contentType: String? = null
        @Json(name = "contentLabel") var contentLabel: String? = null
        @Json(name = "height") var height: Int? = null
        @Json(name = "width") var width: Int? = null
        @Json(name = "url") var url: String? = null
    }

}
