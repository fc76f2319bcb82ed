/*
 * Ties each consent category to a camel-case string held in actual.
 */
package com.quatador.mobile.privacy

/**
 * Renaming a constant leaves behaviour unchanged, but editing its string changes every value read
 * through actual.
 */
enum class ConsentEventTypeKey(val actual: String) {
    ANALYSIS_OF_COMMUNICATION("analysisOfCommunications"),
    GENERAL_ANALYSIS_CONSENT("generalAnalysisConsent"),
    INSIGHTS_FROM_COMMUNICATION("insightsFromCommunications"),
    OATH_AS_THIRD_PARTY("oathAsThirdParty"),
    PRECISE_GEOLOCATION("preciseGeolocation"),
    CROSS_DEVICE_MAPPING("crossDeviceMapping"),
    ACCOUNT_MATCHING("accountMatching"),
    SEARCH_HISTORY("searchHistory"),
    FIRST_PARTY_ADS("firstPartyAds"),
    CONTENT_PERSONALIZATION("contentPersonalization"),
    SELL_PERSONAL_INFORMATION("sellPersonalInformation"),
    THIRD_PARTY_ANALYTICS("thirdPartyAnalytics")
}
