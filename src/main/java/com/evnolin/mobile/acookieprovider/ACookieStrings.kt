package com.evnolin.mobile.acookieprovider

import java.net.HttpCookie

/**
 * Cookie texts of the A-cookie provider: "NAME=value; Attr=x; Flag" as a Set-Cookie header
 * writes them.
 */
internal fun String.createA1CookieHttpCookie(): HttpCookie = HttpCookie.parse(this)[0]

internal fun String?.createA3CookieHttpCookie(): HttpCookie? =
    if (isNullOrBlank()) null else HttpCookie.parse(this)[0]

internal fun String?.createPceCookieHttpCookie(): HttpCookie? =
    if (isNullOrBlank()) null else HttpCookie.parse(this)[0]
