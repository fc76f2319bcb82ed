package com.iab.omid.library.taboola.adsession

/** Stand-in for the OMID SDK's output device status (bundled in the Taboola SDK, not served). */
enum class OutputDeviceStatus { NOT_DETECTED, UNKNOWN }
