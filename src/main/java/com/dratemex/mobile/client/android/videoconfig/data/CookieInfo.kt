package com.dratemex.mobile.client.android.videoconfig.data

import java.net.HttpCookie

/**
 * The cookie state the video config hands its SAPI requests: the Cookie header built from the
 * cookies, the analytics session (space) id, the partner id (advertiser id or source tag), the
 * cookies themselves and whether the user opted out of ads targeting.
 */
data class CookieInfo(
    val cookieHeader: String,
    val applicationSpaceId: String?,
    val pid: String,
    val cookies: List<HttpCookie>,
    val adsOptOut: Boolean
)
