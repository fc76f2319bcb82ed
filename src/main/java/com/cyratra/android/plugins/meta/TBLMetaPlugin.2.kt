package com.cyratra.android.plugins.meta

/**
 * These strings name methods on another module, looked up by name at runtime, so each must match
 * that method's exact name; renaming one here silently breaks the lookup.
 */
private const val GET_AUDIENCE_NETWORK_APPLICATION_ID_METHOD_NAME = "getAudienceNetworkApplicationId"
private const val SET_AUDIENCE_NETWORK_APPLICATION_ID_METHOD_NAME = "setAudienceNetworkApplicationId"
private const val INIT_AUDIENCE_NETWORK_METHOD_NAME = "initAudienceNetwork"
private const val GET_AUDIENCE_NETWORK_BIDDING_TOKEN_METHOD_NAME = "getAudienceNetworkBiddingToken"
private const val ON_CONFIG_RECEIVED_METHOD_NAME = "onConfigReceived"
private const val LOAD_BANNER_AD_METHOD_NAME = "loadBannerAd"
private const val IS_THIRD_PARTY_ENABLED_FOR_PLACEMENT = "isThirdPartyEnabledForPlacement"
private const val DID_AUDIENCE_NETWORK_INITIALIZE_METHOD_NAME = "didAudienceNetworkInitialize"
private const val CREATE_LAYOUT_PARAMS_FOR_PARENT_METHOD_NAME = "createWrapContentLayoutParamsBasedOnParentView"
private const val SET_TBL_META_PLUGIN_CALLBACK_METHOD_NAME = "setTBLMetaPluginCallback"
private const val GET_THIRD_PARTY_DEMAND_RTB_TAG_METHOD_NAME = "getThirdPartyDemandRtbTagKey"
private const val GET_THIRD_PARTY_DEMAND_RTB_MATCH_METHOD_NAME = "getThirdPartyDemandRtbMatchKey"
private const val REMOVE_UNIT_METHOD_NAME = "removeUnitFromDemandManager"
private const val IS_THIRD_PARTY_DEMAND_DEBUG_MODE_ENABLED_METHOD_NAME = "isThirdPartyDemandDebugModeEnabled"
private const val ENABLE_THIRD_PARTY_DEMAND_DEBUG_MODE_METHOD_NAME = "enableThirdPartyDemandDebugMode"
private const val GET_THIRD_PARTY_DEMAND_DEBUG_PARAMETERS_METHOD_NAME = "getThirdPartyDemandDebugParameters"
private const val SET_TBL_DEMAND_AD_LOADED_LISTENER_METHOD_NAME = "setTBLDemandAdLoadedListener"

/**
 * Fully qualified names of callback classes in the other module, resolved by name, so they must
 * match its package and class names exactly.
 */
private const val PLUGIN_CALLBACK_CLASS = "com.cyratra.taboola_meta.TaboolaMetaPluginCallback"
private const val DEMAND_CALLBACKS_CLASS = "com.cyratra.taboola_meta.TaboolaMetaDemandCallback"
private const val DEMAND_INIT_CALLBACKS_CLASS = "com.cyratra.taboola_meta.TaboolaMetaDemandInitCallback"

// debug mode
const val THIRD_PARTY_DEMAND_DEBUG_PARAMETERS_KEY = "thirdPartyDemandDebugParameters"
