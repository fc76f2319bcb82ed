/*
 * Bundles one client's session, device, targeting and privacy-consent state, plus a list of
 * auction-start events and a UX config, into one value object. Alongside the constructor fields it
 * carries fixed private values, such as the client type and SDK version strings. These are printed
 * and hashed but not compared, which is harmless because they cannot differ between instances.
 * toString builds its output from two strings joined at the end. equals and hashCode walk the
 * fields in declared order.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

class EnvironmentContainer(
    val runtimeId: String,
    val clientId: String,
    val sessionId: String,
    val spaceId: String,
    val siteName: String,
    val productVersion: String,
    val connectionType: String,
    val connectionSpeed: String,
    val region: String,
    val userCountry: String,
    val device: String,
    val lang: String,
    val buckets: List<String>,
    val hashtag: String,
    val iabCategories: ArrayList<String?>,
    val axid: Boolean,
    val bka: Int,
    val bkg: Int,
    val gdprApplies: Boolean,
    val gdprConsent: String?,
    val gppSid: List<Int>,
    val gppConsent: String?,
    val uspApplies: Int,
    val uspConsent: String?,
    val isNPA: Boolean,
    val isLimitedAds: Boolean,
    val events: ArrayList<AuctionStartEvent>,
    val ux: UxConfig
) {
    // ------------------------------------------------------------
    // constants
    // ------------------------------------------------------------
    private val CONTENT_ID = 1
    /**
     * These are instance properties, not companion constants, so each instance holds its own copy.
     * Every copy is identical, which keeps them out of equals without breaking the hashCode
     * contract.
     */
    private val CLIENT_TYPE = "APP"
    private val PREBID_SDK_VERSION = "2.5.3"
    private val GAM_SDK_VERSION = "22.6.0"
    private val SM_SDK_VERSION = "12.37.0"
    private val PAGE_TYPE = ""
    private val URL = ""
    private val USER_AGENT = ""
    private val AUCTION_START_DELAY = 0
    private val PAGE_CONTENT_TYPE = ""
    private val PAGE_DESIGN = ""
    override fun toString(): String {
        // The prefix ends with a comma and a space, so appending eventString yields one
        // comma-separated list closed by the parenthesis inside eventString.
        val idString="EnvironmentContainer(runtimeId=$runtimeId, clientId=$clientId, sessionId=$sessionId, contentId=$CONTENT_ID, spaceId=$spaceId, " +
                "clientType=$CLIENT_TYPE, siteName=$siteName, productVersion=$productVersion, prebidSDKVersion=$PREBID_SDK_VERSION, " +
                "gamSDKVersion=$GAM_SDK_VERSION, smSDKVersion=$SM_SDK_VERSION, connectionType=$connectionType, connectionSpeed=$connectionSpeed, region=$region, " +
                "userCountry=$userCountry, device=$device, lang=$lang, pageType=$PAGE_TYPE, url=$URL, userAgent=$USER_AGENT, pageContentType=$PAGE_CONTENT_TYPE, " +
                "pageDesign=$PAGE_DESIGN, buckets=$buckets, hashtag=$hashtag, iabCategories=$iabCategories, axid=$axid, bka=$bka, bkg=$bkg, auctionStartDelay=$AUCTION_START_DELAY, " +
                "gdprApplies=$gdprApplies, gdprConsent=$gdprConsent, gppSid=$gppSid, gppConsent=$gppConsent, uspApplies=$uspApplies, uspConsent=$uspConsent, isNPA=$isNPA, isLimitedAds=$isLimitedAds, "
        val eventString= "events=$events, ux=$ux)"
        return idString+eventString
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnvironmentContainer) return false
        if (runtimeId != other.runtimeId) return false
        if (clientId != other.clientId) return false
        if (sessionId != other.sessionId) return false
        if (spaceId != other.spaceId) return false
        if (siteName != other.siteName) return false
        if (productVersion != other.productVersion) return false
        if (connectionType != other.connectionType) return false
        if (connectionSpeed != other.connectionSpeed) return false
        if (region != other.region) return false
        if (userCountry != other.userCountry) return false
        if (device != other.device) return false
        if (lang != other.lang) return false
        // Lists compare element by element, so buckets, iabCategories, gppSid and events must hold
        // equal elements in the same order to match.
        if (buckets != other.buckets) return false
        if (hashtag != other.hashtag) return false
        // iabCategories may contain null elements, and ArrayList equality and hashing accept them
        // without throwing.
        if (iabCategories != other.iabCategories) return false
        if (axid != other.axid) return false
        if (bka != other.bka) return false
        if (bkg != other.bkg) return false
        if (gdprApplies != other.gdprApplies) return false
        if (gdprConsent != other.gdprConsent) return false
        if (gppSid != other.gppSid) return false
        if (gppConsent != other.gppConsent) return false
        if (uspApplies != other.uspApplies) return false
        if (uspConsent != other.uspConsent) return false
        if (isNPA != other.isNPA) return false
        if (isLimitedAds != other.isLimitedAds) return false
        // events and iabCategories are ArrayLists whose contents can change after construction,
        // and equality and the hash change with them. An instance kept as a map key or set element
        // must not have these lists altered.
        if (events != other.events) return false
        if (ux != other.ux) return false
        return true
    }

    /**
     * Each field is folded in as result = 31 * result + h, in declared order. Reordering fields
     * therefore changes every hash value, and Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = runtimeId.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + CONTENT_ID
        result = 31 * result + spaceId.hashCode()
        result = 31 * result + CLIENT_TYPE.hashCode()
        result = 31 * result + siteName.hashCode()
        result = 31 * result + productVersion.hashCode()
        result = 31 * result + PREBID_SDK_VERSION.hashCode()
        result = 31 * result + GAM_SDK_VERSION.hashCode()
        result = 31 * result + SM_SDK_VERSION.hashCode()
        result = 31 * result + connectionType.hashCode()
        result = 31 * result + connectionSpeed.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + userCountry.hashCode()
        result = 31 * result + device.hashCode()
        result = 31 * result + lang.hashCode()
        result = 31 * result + PAGE_TYPE.hashCode()
        result = 31 * result + URL.hashCode()
        result = 31 * result + USER_AGENT.hashCode()
        result = 31 * result + PAGE_CONTENT_TYPE.hashCode()
        result = 31 * result + PAGE_DESIGN.hashCode()
        result = 31 * result + buckets.hashCode()
        result = 31 * result + hashtag.hashCode()
        result = 31 * result + iabCategories.hashCode()
        result = 31 * result + axid.hashCode()
        result = 31 * result + bka
        result = 31 * result + bkg
        result = 31 * result + AUCTION_START_DELAY
        result = 31 * result + gdprApplies.hashCode()
        // A null consent string adds 0, as every other nullable field here does.
        result = 31 * result + (gdprConsent?.hashCode() ?: 0)
        result = 31 * result + gppSid.hashCode()
        result = 31 * result + (gppConsent?.hashCode() ?: 0)
        result = 31 * result + uspApplies
        result = 31 * result + (uspConsent?.hashCode() ?: 0)
        result = 31 * result + isNPA.hashCode()
        result = 31 * result + isLimitedAds.hashCode()
        // The list hash is built from each AuctionStartEvent.hashCode, so only the events'
        // timestamps and their order distinguish two event lists.
        result = 31 * result + events.hashCode()
        result = 31 * result + ux.hashCode()
        return result
    }
}
