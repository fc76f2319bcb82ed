package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.ActionUrls
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.AdImage
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Assets
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Cluster
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.FlashSaleFields
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Rules
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.Styles
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.response.TouchPoint
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for the ad content
 */
@JsonClass(generateAdapter = true)
class Content {
    /**
     * id of the ad content
     */
    @Json(name = "id")
    var id: String? = null
    /**
     * title of the ad content
     */
    @Json(name = "title")
    var title: String? = null
    /**
     * Image to be displayed for this content
     */
    @Json(name = "image")
    var image: AdImage? = null
    /**
     * Action URLs for this content
     */
    @Json(name = "actionUrls")
    var actionUrls: ActionUrls? = null
    /**
     * Assests related to this ad content
     */
    @Json(name = "assets")
    var assets: List<Assets>? = null
    /**
     * Hqimage
     */
    @Json(name = "hqimage")
    var hqImage: AdImage? = null
    /**
     * Sec image
     */
    @Json(name = "secImage")
    var secImage: AdImage? = null
    /**
     * List of hqImageAssets
     */
    @Json(name = "hqImageAssets")
    var hqImageAssets: List<AdImage>? = null
    /**
     * seciamge
     */
    @Json(name = "secHqImage")
    var secHqImage: AdImage? = null
    /**
     * List of origImage Assets
     */
    @Json(name = "origImageAssets")
    var origImageAssets: List<AdImage>? = null
    /**
     * OriginImage
     */
    @Json(name = "origImage")
    var origImage: AdImage? = null
    /**
     * secondary origImage image
     */
    @Json(name = "secOrigImage")
    var secOrigImage: AdImage? = null
    /**
     * List of icon iamge assets
     */
    @Json(name = "iconImageAssets")
    var iconImageAssets: List<AdImage>? = null
    /**
     * List of logo image assets
     */
    @Json(name = "logoImageAssets")
    var logoImageAssets: List<AdImage>? = null
    /**
     * List of sec low res image assets
     */
    @Json(name = "secLowResImageAssets")
    var secLowResImageAssets: List<AdImage>? = null
    /**
     * List of touchpoints asset for Panaromic Ad images
     */
    @Json(name = "panoramaTouchPointAssets")
    var panoramaTouchPointAssets: List<TouchPoint>? = null
    /**
     * List of Potrait mode touchpoints assets
     */
    @Json(name = "portraitTouchPointAssets")
    var portraitTouchPointAssets: List<TouchPoint>? = null
    /**
     * List of Potrait Image assests
     */
    @Json(name = "portraitImageAssets")
    var portraitImageAssets: List<AdImage>? = null
    /**
     * List of panoramaImageAssets for the ad
     */
    @Json(name = "panoramaImageAssets")
    var panoramaImageAssets: List<AdImage>? = null
    /**
     * List of PortraitBackgroundImage Assets
     */
    @Json(name = "portraitBackgroundImageAssets")
    var portraitBackgroundImageAssets: List<AdImage>? = null
    /**
     * List of secThumbnailImage Assets
     */
    @Json(name = "secThumbnailImageAssets")
    var secThumbnailImageAssets: List<AdImage>? = null
    /**
     * List of img tracking urls for impression
     */
    @Json(name = "imprTrackingUrls")
    var imprTrackingUrls: List<String>? = null
    /**
     * FlashSalAd Fields for the ad
     */
    @Json(name = "flashSaleFields")
    var flashSaleFields: FlashSaleFields? = null
    /**
     * Portrait Styles of the ad
     */
    @Json(name = "portraitStyles")
    var portraitStyles: Styles? = null

    /**
     * Clusters of the ad
     */
    @Json(name = "cluster")
    var clusters: MutableList<Cluster>? = null
    /**
     * List of Assets for 3D Assets of the ad
     */
    @Json(name = "assets3D")
    var assets3D: List<Assets>? = null
    /**
     * ReviewCount of the ad
     */
    @Json(name = "appReviewCount")
    var appReviewCount: Int? = null
    /**
     * Alias of the ad
     */
    @Json(name = "alias")
    var alias: String? = null
    /**
     * Advertiser ID of the ad
     */
    @Json(name = "advertiserId")
    var advertiserId: String? = null
    /**
     * Content of the ad associated with this content
     */
    @Json(name = "content")
    var content: Content__1? = null
    /**
     * Meta related to the ad content
     */
    @Json(name = "meta")
    var meta: Meta? = null
    /**
     * SponsoredSuppress for the ad content
     */
    @Json(name = "sponsoredSuppress")
    var sponsoredSuppress: Boolean? = null
    /**
     * Appname for the ad
     */
    @Json(name = "appName")
    var appName: String? = null
    /**
     * Ad Feedback becon for the ad.
     */
    @Json(name = "adFeedbackBeacon")
    var adFeedbackBeacon: String? = null
    /**
     * AdfeedbackconfigUrl for the ad
     */
    @Json(name = "adFeedBackConfigUrl")
    var adFeedBackConfigUrl: String? = null
    /**
     * beacon for the ad adapter
     */
    @Json(name = "beacon")
    var beacon: String? = null
    /**
     * Calltoaction for the ad content
     */
    @Json(name = "callToAction")
    var callToAction: String? = null
    /**
     * CCcode associated with the ad
     */
    @Json(name = "ccCode")
    var ccCode: String? = null

    /**
     * click url for the ad
     */
    @Json(name = "clickUrl")
    var clickUrl: String? = null

    /**
     * Landing page URL for the ad
     */
    @Json(name = "landingPageUrl")
    var landingPageUrl: String? = null

    /**
     * sponsored moments ad
     */
    @Json(name = "isSmAd")
    var isSmAd: Boolean? = null
    /**
     * link for the content
     */
    @Json(name = "link")
    var link: String? = null
    /**
     * objective for this ad
     */
    @Json(name = "objective")
    var objective: String? = null
    /**
     * Publisher of this content
     */
    @Json(name = "publisher")
    var publisher: String? = null
    /**
     * Status of this response or ad
     */
    @Json(name = "status")
    var status: Int = 0
    /**
     * AppRating for this response or ad
     */
    @Json(name = "appRating")
    var appRating: Double = 0.0
    /**
     * Post tap ad format for this ad
     */
    @Json(name = "postTapAdFormat")
    var postTapAdFormat: String?=null
    /**
     * Pre tap ad format for this ad
     */
    @Json(name ="preTapAdFormat")
    var preTapAdFormat: String?=null

    /**
     * Ad summary for this ad
     */
    @Json(name = "summary")
    var summary: String?=null

    /**
     * rules related to this ad
     */
    @Json(name="rules")
    var rules: Rules ?= null

    /**
     * sponsored by label for the ad
     */
    @Json(name = "sponsoredByLabel")
    var sponsoredByLabel: String? = null

    /**
     * The ad's logo
     */
    @Json(name = "lImage")
    var lImage: String? = null

}
