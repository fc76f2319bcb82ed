package com.yahoo.mobile.client.android.event

/**
 * A class in its shrunk package: the video SDK's component that
 * `VideoSdkSetup` builds and stores on `YVideoSdkManager`. It keeps two of the SDK's providers:
 * [a] the application context, [b_4] the feature manager.
 */
class VideoSdkComponent {
    @JvmField
    var a: Any? = null

    @JvmField
    var b_4: Any? = null
}
