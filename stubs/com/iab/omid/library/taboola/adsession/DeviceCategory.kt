package com.iab.omid.library.taboola.adsession

/** Stand-in for the OMID SDK's device category (bundled in the Taboola SDK, not served). */
enum class DeviceCategory { CTV, MOBILE, OTHER }
