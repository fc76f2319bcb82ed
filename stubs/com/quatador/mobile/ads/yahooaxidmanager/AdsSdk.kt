package com.quatador.mobile.ads.yahooaxidmanager

import java.net.HttpCookie

/**
 * Stand-in (README) for the sign-in data that the ads SDK's host hands the ad identity
 * manager: the signed-in user's email address and session cookies, which the identity graph's
 * user extents fetch off the graph (`fetchUssEmail`, `fetchSelmeMexCookies` ...). Sign-in is not
 * rebuilt: no user is signed in through it, so it knows no email and no session cookies.
 */
class AdsSdk private constructor() {
    fun getEmailAddress(): String? = null

    fun getCookies(): List<HttpCookie> = emptyList()

    companion object {
        val instance = AdsSdk()
    }
}
