package com.quatador.mobile.shadowfax

import java.net.HttpCookie

import org.json.JSONArray
import org.json.JSONObject

/**
 * Subscribe Requests contains the user information and a set of subscribeTags and unsubscribeTags.
 * Subscribe requests can be built manually using SubscribeRequest.Builder and {#see Builder} to send it to Shadowfax SDK<#P>
 * A SubscribeRequest object represent the state of subscription tags for a user.<P>
 *
 * Subscription tags are used to target specific users, for eg. an useful subscription tag
 * could be "US", meaning that the user is from U.S. and the application server can send it
 * push notifications specifically targeted to users with this subscription tag.
 * Therefore, each subscribeRequest will contain the user information and the tags that
 * the user wishes to receive notifications for in the `subscribeTags` list and also telling
 * Shadowfax SDK to unsubscribe from unwanted tags using `unsubscribeTags` list
 *
 */
class SubscribeRequest(
    private val authenticationHeaders: Map<String, String>,
    private val subscribeTags: JSONArray,
    private val unsubscribeTags: JSONArray,
    internal val associationJson: JSONObject
) {

    /**
     * Builder for SubscribeRequest.
     * <P>
     * Not thread-safe.
     */
    class Builder {
        /**
         * Stays empty when only setUserInformationWithoutAuth is used, so that request sends no
         * auth headers.
         */
        private var authenticationHeaders: Map<String, String> = mapOf()
        /**
         * Starts empty; build() passes it on as is when no user-information setter was called.
         */
        private var associationJson: JSONObject = JSONObject()
        /**
         * Set by any of the three user-information setters; once true, every later setter throws,
         * so one builder carries one user.
         */
        private var isAssocationSet = false
        private val subscribeTags: JSONArray = JSONArray()
        private val unsubscribeTags: JSONArray = JSONArray()
        private val KEY_TAG = "tag"
        private val KEY_DISPLAY_NAME = "displayName"

        /**
         * add a subscribe tag to the set of tags you want to subscribeTo.
         *
         * @param tag the tag you want to subscribe to, for eg. "US"
         * @param displayName the tag you want to Displayed to the user, for eg. "USA".
         * @return the Builder instance for chaining further or build
         */
        fun addSubscribeTag(tag: String, displayName: String?): Builder {
            // An empty tag is dropped without error, and the builder is still returned for
            // chaining.
            val tagJson = JSONObject()
            if (tag.isNotEmpty()) {
                ShadowfaxUtil.addKeyToJson(tagJson, KEY_TAG, tag)
                // A null displayName leaves the key out entirely rather than writing an empty
                // value.
                if (displayName != null)
                    ShadowfaxUtil.addKeyToJson(tagJson, KEY_DISPLAY_NAME, displayName)
                // Tags are appended in call order and duplicates are not filtered, so adding "US"
                // twice yields two entries.
                subscribeTags.put(tagJson)
            }
            return this
        }

        /**
         * add a unsubscribe tag to the set of tags you want to unsubscribe From.
         *
         * @param tag the tag you want to unsubscribe from, for eg. "US"
         * @return the Builder instance for chaining further or build
         */
        fun addUnsubscribeTag(tag: String): Builder {
            val tagJson = JSONObject()
            // Same rule as subscribe tags: an empty tag is ignored.
            if (tag.isNotEmpty()) {
                ShadowfaxUtil.addKeyToJson(tagJson, KEY_TAG, tag)
                unsubscribeTags.put(tagJson)
            }
            return this
        }

        /**
         * set an access token as a way to authenticate the user
         *
         * @param namespace the namespace against which the access token needs to be authenticated ( fantasy/fus )
         * @param accessToken the accessToken for the user to authenticate with provided namespace
         * @return the Builder instance for chaining further or build
         * @exception UserInformationAlreadySetException will be thrown when there has been another cookie/userInformation
         * set previously. It is to prevent setting namespace or accesstoken for different users when only
         * one builder instance was reused
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setAccessTokenForAuth(namespace: String, accessToken: String) : Builder {
            // The check runs before any state changes, so a rejected call leaves the earlier
            // user's headers and association in place.
            if (isAssocationSet)
                throw UserInformationAlreadySetException()

            // Replaces any earlier header map rather than merging, so only the namespace and
            // Authorization headers remain.
            val httpAuthenticationHeaders = HashMap<String, String>()
            httpAuthenticationHeaders[SubscribeRequest.NAMESPACE_KEY] = namespace
            // The value is the bearer prefix plus the token, for example "Bearer abc".
            httpAuthenticationHeaders[SubscribeRequest.ACCESS_TOKEN_KEY] =
                    SubscribeRequest.ACCESS_TOKEN_BEARER_PREFIX + accessToken
            authenticationHeaders = httpAuthenticationHeaders
            // Token and cookie auth share one association body; the user is identified by the
            // headers, not by this JSON.
            associationJson = RequestData.Subscription.createAccessTokenAndCookieAssocationBody()
            isAssocationSet = true
            return this
        }

        /**
         * set the userInformation without any authentication
         *
         * @param type the userID type which is used as opaque identifier for the user.
         * @param value - if there is some other identifier for the user ( other than cookie )
         * Shadowfax provides a 2 different keys for the user to express this information - uses the
         * type value to represents the kind of Key which is used to represent the user `value`.
         * For eg. could be FEU etc , it should be fixed and the value could be random
         * @return the Builder instance for chaining further or build
         * @exception UserInformationAlreadySetException will be thrown when there has been another cookie/userInformation
         * set previously. It is to prevent setting namespace or accesstoken for different users when only
         * one builder instance was reused
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setUserInformationWithoutAuth(type: String, value: String) : Builder {
            if (isAssocationSet)
                throw UserInformationAlreadySetException()

            // No headers are set here, so the request is identified only by this type/value pair.
            associationJson = RequestData.Subscription.createKeyValueAssocation(type, value)
            isAssocationSet = true
            return this
        }

        /**
         * set the cookies of the user as a way to authenticate the user
         *
         * @param namespace the namespace against which the cookie credential needs to be authenticated ( fantasy/fus )
         * @param cookies - list of cookies to authenticate the user with provided namespace
         * @return the Builder instance for chaining further or build
         * @exception UserInformationAlreadySetException will be thrown when there has been another cookie/userInformation
         * set previously. It is to prevent setting namespace or accesstoken for different users when only
         * one builder instance was reused
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setYTCookiesForAuth(namespace: String, cookies: List<HttpCookie>) : Builder {
            if (isAssocationSet)
                throw UserInformationAlreadySetException()

            val httpAuthenticationHeaders = HashMap<String, String>()
            httpAuthenticationHeaders[SubscribeRequest.NAMESPACE_KEY] = namespace
            // The whole cookie list is folded into a single Cookie header value.
            httpAuthenticationHeaders[SubscribeRequest.COOKIE_KEY] =
                ShadowfaxUtil.formatCookieListToString(cookies)
            authenticationHeaders = httpAuthenticationHeaders
            associationJson = RequestData.Subscription.createAccessTokenAndCookieAssocationBody()
            isAssocationSet = true
            return this
        }

        /**
         * build the SubscribeRequest object
         *
         * @return the final SubscirbeRequest object
         */
        fun build(): SubscribeRequest {
            // The builder's own tag arrays and association object are passed to the request, not
            // fresh copies.
            return SubscribeRequest(
                authenticationHeaders,
                subscribeTags,
                unsubscribeTags,
                associationJson
            )
        }
    }

    /**
     * returns a map of authentication headers
     */
    internal fun getAuthenticationHeaders(): Map<String, String> {
        return this.authenticationHeaders
    }

    /**
     * returns a list of `JSONArray` data of subscribeTags
     */
    internal fun getSubscribeTags(): JSONArray {
        return this.subscribeTags
    }

    /**
     * returns a list of `JSONArray` data of unsubscribeTags
     */
    internal fun getUnsubscribeTags(): JSONArray {
        return this.unsubscribeTags
    }

    companion object {
        /**
         * Header names and prefix used when building the authentication map; the prefix ends with
         * a space before the token.
         */
        val ACCESS_TOKEN_KEY: String = "Authorization"
        val ACCESS_TOKEN_BEARER_PREFIX = "Bearer "
        val NAMESPACE_KEY: String = "x-cp-namespace"
        val COOKIE_KEY: String = "Cookie"
    }
}
