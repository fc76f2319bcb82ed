package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

/**
 * What the SDK's start hands the SAPI provider config to build IMA ad breaks of SAPI items with
 * (the config only holds it).
 */
interface ImaSapiBreakFactory
