package com.valsatec.fireplace.core.interfaces

/**
 * What a host's [ICookieProvider.refreshCookies] is handed: the one it tells once the refreshed
 * cookie and crumb strings are available.
 */
interface CookieRefreshCallback
