/*
 * Collects the parameters of an associate call through Builder: an operation string, optional
 * attribute JSON, and one way of identifying the user, either an explicit type and value or
 * namespace headers with cookies and/or a bearer token. Each identity setter sets
 * isAuthenticationSet, so calling a second one on the same builder throws
 * UserInformationAlreadySetException. build copies the builder's fields into a new
 * AssociateRequest by reference, and it does not check that any identity setter was called.
 */
package com.quatador.mobile.shadowfax

import androidx.annotation.StringDef
import org.json.JSONObject
import java.net.HttpCookie

/**
 * Encapsulates the associate request, built with [Builder].
 */
class AssociateRequest private constructor() {
    /**
     * Source-only lint marker listing the three allowed operation strings; it has no effect at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(OPERATION_ADD, OPERATION_DELETE, OPERATION_UPDATE)
    internal annotation class OperationDef

    /**
     * Builder for the AssociateRequest
     */
    class Builder {
        private var accountAuthCookies: List<HttpCookie> = ArrayList()
        /**
         * Stays empty until an identity setter runs, and build accepts it empty.
         */
        private var operation: String = ""
        private var type: String? = null
        private var attributesJson: JSONObject = JSONObject()
        /**
         * False only on the setUserInformationWithoutAuth path; every header-based setter sets it
         * true and clears type and value.
         */
        private var useGuidAsValue: Boolean = false
        private var value: String? = null
        /**
         * Null for setUserInformationWithoutAuth; the other setters always put the namespace
         * header here, and the token setters also add an Authorization header.
         */
        private var authenticationHeaders: MutableMap<String, String>? = null
        /**
         * Set by each identity setter and never reset, so one builder cannot switch identification
         * modes.
         */
        private var isAuthenticationSet: Boolean = false

        /**
         * Identifies the user by explicit type and value and drops any headers. Calling it after,
         * for example, setAccessTokenForAuth throws, because the flag is already true.
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setUserInformationWithoutAuth(type: String, value: String, operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            }

            this.operation = operation
            this.useGuidAsValue = false
            this.type = type
            this.value = value
            this.authenticationHeaders = null
            isAuthenticationSet = true
            return this
        }

        @Throws(UserInformationAlreadySetException::class)
        fun setAccountCookiesForAuth(namespace: String, cookies: List<HttpCookie>, operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            }

            // Only the namespace goes into the headers; the cookies are kept separately in
            // accountAuthCookies.
            val headers: MutableMap<String, String> = HashMap()
            headers[NAMESPACE_KEY] = namespace
            this.accountAuthCookies = cookies

            // Reset the values to null by default.
            this.type = null
            this.value = null
            this.useGuidAsValue = true

            this.authenticationHeaders = headers
            this.operation = operation
            isAuthenticationSet = true
            return this
        }

        /**
         * Token-only variant: a token "abc" becomes the header value "Bearer abc". Because no
         * other identity setter can have run, the cookie list stays at its empty default.
         */
        @Deprecated("")
        @Throws(UserInformationAlreadySetException::class)
        fun setAccessTokenForAuth(namespace: String, accessToken: String, operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            }

            val headers: MutableMap<String, String> = HashMap()
            headers[NAMESPACE_KEY] = namespace
            headers[ACCESS_TOKEN_KEY] = ACCESS_TOKEN_BEARER_PREFIX + accessToken

            // Reset the values to null by default.
            this.type = null
            this.value = null
            this.useGuidAsValue = true

            this.authenticationHeaders = headers
            this.operation = operation
            isAuthenticationSet = true
            return this
        }

        /**
         * Has the same effect as setAccountCookiesForAuth: it stores the cookies and only a
         * namespace header.
         */
        @Deprecated("")
        @Throws(UserInformationAlreadySetException::class)
        fun setYTCookiesForAuth(namespace: String, cookies: List<HttpCookie>, operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            }

            val headers: MutableMap<String, String> = HashMap()
            headers[NAMESPACE_KEY] = namespace
            this.accountAuthCookies = cookies

            // Reset the values to null by default.
            this.type = null
            this.value = null
            this.useGuidAsValue = true

            this.authenticationHeaders = headers
            this.operation = operation
            isAuthenticationSet = true
            return this
        }

        fun setAttributesJson(attributesJson: JSONObject?): Builder {
            // Null is replaced with a fresh empty object, so the built request never holds null
            // attributes.
            this.attributesJson = attributesJson ?: JSONObject()
            return this
        }

        /**
         * @param accessToken will be used in `Authorization` header after prepending `Bearer` before the access token
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setAccessTokenAndACookiesForAuth(
            namespace: String,
            accessToken: String,
            aCookies: List<HttpCookie>,
            operation: String,
        ): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            }

            // Combines the token and cookie paths: namespace and Authorization headers, plus the
            // stored cookie list.
            val headers: MutableMap<String, String> = HashMap()
            headers[NAMESPACE_KEY] = namespace
            headers[ACCESS_TOKEN_KEY] = ACCESS_TOKEN_BEARER_PREFIX + accessToken
            this.accountAuthCookies = aCookies

            // Reset the values to null by default.
            this.type = null
            this.value = null
            this.useGuidAsValue = true

            this.authenticationHeaders = headers
            this.operation = operation
            isAuthenticationSet = true
            return this
        }

        /**
         * @return fully built request object
         */
        fun build(): AssociateRequest {
            // Plain assignments share references, so later changes to the passed-in cookie list or
            // JSON object show up in the request, and two build calls share one headers map.
            val request = AssociateRequest()
            request.accountAuthCookies = accountAuthCookies
            request.operation = operation
            request.type = type
            request.attributesJson = attributesJson
            request.value = value
            request.useGuidAsValue = useGuidAsValue
            request.authenticationHeaders = authenticationHeaders
            return request
        }
    }

    /**
     * These defaults match the builder's, so a request built from an untouched builder has no
     * cookies, an empty operation and an empty attributes object.
     */
    internal var accountAuthCookies: List<HttpCookie> = ArrayList()
    internal var operation: String = ""
    internal var type: String? = null
    internal var attributesJson: JSONObject = JSONObject()
    internal var value: String? = null
    internal var useGuidAsValue: Boolean = false
    internal var authenticationHeaders: MutableMap<String, String>? = null


    companion object {
        const val OPERATION_ADD: String = "add"

        const val OPERATION_UPDATE: String = "update"

        const val OPERATION_DELETE: String = "delete"

        private const val COOKIE_KEY = "Cookie"
        private const val ACCESS_TOKEN_KEY = "Authorization"
        private const val NAMESPACE_KEY = "x-cp-namespace"
        /**
         * The trailing space separates the scheme from the token in the Authorization value.
         */
        private const val ACCESS_TOKEN_BEARER_PREFIX = "Bearer "
    }
}
