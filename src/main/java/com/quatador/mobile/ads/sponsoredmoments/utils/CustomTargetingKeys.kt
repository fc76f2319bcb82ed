/*
 * Names custom targeting parameters and pairs each one with the key string stored in targetingKey.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

/**
 * Key strings need not be unique: VERSION and PRODUCT_VERSION both hold "ver", so they are
 * distinct constants with equal keys.
 */
enum class CustomTargetingKeys(val targetingKey: String) {
    SITE("site"),
    REGION("region"),
    LANG("lang"),
    LANGUAGE("language"),
    BUCKET("bucket"),
    COBRAND("cobrand"),
    SPACE_ID("spaceid"),
    PBLOB_SPACE_ID("spid"),
    DEVICE("device"),
    VERSION("ver"),
    SDK_VERSION("sdkVersion"),
    AD_LOCATION("loc"),
    BEST_KNOWN_AGE("bka"),
    BEST_KNOWN_GENDER("bkg"),
    PARTNER("partner"),
    AXID("axid"),
    BUNDLE_ID("bundleId"),
    LOGGED_IN_STATE("lu"),
    PPID("ppid"),
    SCREEN_NAME("_sn"),
    APP_VERSION("appver"),
    HUMAN_SCRIPT_ID("humanscriptid"),
    TABOOLA_LOCATION("location_coord"),
    PREBID_LOCATION("hb_app_location"),
    PAGE_TYPE("pt"),
    PAGE_CONTENT_TYPE("pct"),
    PAGE_URL_STRING("pageUrl"),
    PAGE_URL("pu"),
    LMSID("lmsid"),
    PSTAID("pstaid"),
    EDITORIAL_TAGS("hashtag"),
    PAGE_DESIGN("pd"),
    PRODUCT_VERSION("ver"),
    PAGE_NAME("pg_name"),
    COMM_ARTICLE_TYPE("commercearticletype"),
    EXTRACTED_KEYWORDS("extractedkeywords"),
    COMM_SITE_ID("commercesiteid"),
    KAMINO_LEVEL_1("senderkaminolevel1"),
    KAMINO_LEVEL_2("senderkaminolevel2"),
    SENDER_DOMAIN("senderdomain"),
    CLIENT("client"),
    GAM_AD_CODE("gamAdCode"),
    GAM_AD_LOC("gamLoc"),
    GAM_AD_TMPL("gamTmpl"),
    PREFETCH("prefetch")
}
