package com.dratemex.mobile.client.android.player

/**
 * The player settings that the video SDK's setup (UnifiedPlayerSdk) copies from its remote config
 * once the config has loaded; until then they hold the config's own defaults. [defaults] hands
 * these settings to a lazy reader (LazySerializerProvider kind 16), as they stand when it runs.
 */
object PlayerSettings {
    var hlsExtXDateRangeCuePrefixes: List<String> = emptyList()
    var surfaceWorkaroundDeviceList: List<String> = emptyList()
    var hlsManifestProcessingEnabled = true
    var allowClosedCaptionFakeTrack = false

    // Bits per second (the config's 5000 kbps)
    var wifiMaxBitRate = 5_000_000
    var is3gMaxBitRate = 5_000_000
    var webViewLoadTimeWarnThreshMs = 8000L
    var imaAdVastLoadTimeoutMs = 5000
    var imaAdMediaLoadTimeoutMs = 8000
    var cancelAdDuringTransition = false
    var specialHandlingForOverlayAds = false
    var handlingVolumeKeyPress = false
    var playerPrepareInBackground = false
    var showMultiCaption = false
    var cancelAd = false
    var enableAnimatedThumbnail = false
    var delayedAdsLoaderReleaseEnabled = false

    @JvmField
    val defaults = Defaults()

    class Defaults {
        @JvmField
        val value: PlayerSettings = PlayerSettings
    }
}
