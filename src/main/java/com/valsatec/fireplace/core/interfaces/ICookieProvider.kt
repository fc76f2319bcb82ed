package com.valsatec.fireplace.core.interfaces

import android.content.Context
import android.content.Intent

/**
 * ICookie provider defines how information regarding the current user session is accessed from the
 * Fireplace SDK when fetching content from the api.
 *
 * Essentially, you should provide the cookie and crumb strings necessary if a user
 * is logged in.
 */
interface ICookieProvider {

    /**
     * What should be returned in this callback are both the cookie and
     * crumb strings that the api needs to fetch content for a logged in user.
     *
     * If the current cookie is invalid (or the user isn't logged in), then
     * you will need to refresh the cookie before returning.
     *
     * @param callback: Most use cases will need to render ui from this async response.
     * Use this interface to return the cookie string when it is available.
     */
    fun refreshCookies(callback: CookieRefreshCallback)

    /**
     * Returns the cookie string.
     */
    fun getCookies(): String?

    /**
     * Returns an intent that allows the user to login.
     */
    fun loginIntent(context: Context): Intent
}
