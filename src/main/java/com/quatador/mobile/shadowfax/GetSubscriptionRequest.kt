package com.quatador.mobile.shadowfax

import java.net.HttpCookie
import com.quatador.mobile.shadowfax.ShadowfaxUtil.formatCookieListToString
import maps.MapFactory

class GetSubscriptionRequest private constructor() {
    /*
        Lookup type for associations; null when authentication headers are used.
         */
    internal var type: String? = null

    /*
        Used together with type.
     */
    internal var value: String? = null

    /*
        Authentication headers: namespace plus either cookies or a bearer access token.
     */
    internal var authenticationHeaders: Map<String, String> = MapFactory.create()

    /*
        True when authenticating through authenticationHeaders instead of type and value.
     */
    internal var useGuidAsValue = false

    /*
        If true, then the request shall query for associations.
     */
    internal var isWithAssociation = false

    /*
        Builder class used to help build the getSubscriptionRequest.
     */
    class Builder {
        /**
         * Defaults match withoutAssociation, so build() with no setter gives a request without
         * association.
         */
        private var type: String? = null
        private var value: String? = null
        private var useGuidAsValue: Boolean = false
        private var isWithAssociation: Boolean = false
        private var authenticationHeaders: Map<String, String> = MapFactory.create()
        /**
         * Set by any of the four setters; once it is true, every further setter call throws.
         */
        var isAuthenticationInformationAlreadySet = false

        @Throws(UserInformationAlreadySetException::class)
        fun setAssociationWithYTCookies(namespace: String, cookies: List<HttpCookie>): Builder {
            return if (isAuthenticationInformationAlreadySet) {
                // You can only set namespace and accessToken once with the builder class
                throw UserInformationAlreadySetException()
            } else {
                val headerMap: MutableMap<String, String> =
                    HashMap()
                headerMap[NAMESPACE_KEY] = namespace
                // Cookie header value comes from formatCookieListToString over the whole list.
                headerMap[COOKIE_KEY] =
                    formatCookieListToString(cookies)
                this.authenticationHeaders = headerMap
                // Header-based modes clear type and value so the request never carries both kinds
                // of identity.
                this.useGuidAsValue = true
                this.isWithAssociation = true
                this.type = null
                this.value = null
                isAuthenticationInformationAlreadySet = true
                this
            }
        }

        @Throws(UserInformationAlreadySetException::class)
        fun setAssociationWithTypeAndValue(type: String, value: String): Builder {
            return if (isAuthenticationInformationAlreadySet) {
                // You can only set namespace and accessToken once with the builder class
                throw UserInformationAlreadySetException()
            } else {
                this.useGuidAsValue = false
                this.isWithAssociation = true
                this.type = type
                this.value = value
                // A fresh empty map drops any headers, keeping type/value the only identity.
                this.authenticationHeaders = MapFactory.create()
                isAuthenticationInformationAlreadySet = true
                this
            }
        }

        /*
        Only one association setter may be called per builder; a second call throws.
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setAssociationWithAccessToken(namespace: String, accessToken: String): Builder {
            return if (isAuthenticationInformationAlreadySet) {
                // You can only set namespace and accessToken once with the builder class
                throw UserInformationAlreadySetException()
            } else {
                val headerMap: MutableMap<String, String> =
                    HashMap()
                headerMap[NAMESPACE_KEY] = namespace
                // Header value becomes "Bearer " followed by the token.
                headerMap[ACCESS_TOKEN_KEY] =
                    ACCESS_TOKEN_BEARER_PREFIX + accessToken
                this.authenticationHeaders = headerMap
                this.useGuidAsValue = true
                this.isWithAssociation = true
                this.type = null
                this.value = null
                isAuthenticationInformationAlreadySet = true
                this
            }
        }

        @Throws(UserInformationAlreadySetException::class)
        fun withoutAssociation(): Builder {
            return if (isAuthenticationInformationAlreadySet) {
                // You can only set namespace and accessToken once with the builder class
                throw UserInformationAlreadySetException()
            } else {
                this.useGuidAsValue = false
                this.isWithAssociation = false
                this.type = null
                this.value = null
                this.authenticationHeaders = MapFactory.create()
                isAuthenticationInformationAlreadySet = true
                this
            }
        }

        /**
         * The header map is shared, not copied, with the built request.
         */
        fun build(): GetSubscriptionRequest {
            val getSubscriptionRequest =
                GetSubscriptionRequest()
            getSubscriptionRequest.type = type
            getSubscriptionRequest.value = value
            getSubscriptionRequest.useGuidAsValue = useGuidAsValue
            getSubscriptionRequest.isWithAssociation = isWithAssociation
            getSubscriptionRequest.authenticationHeaders = authenticationHeaders
            return getSubscriptionRequest
        }
    }

    companion object {
        private const val ACCESS_TOKEN_BEARER_PREFIX = "Bearer "
        private const val ACCESS_TOKEN_KEY = "Authorization"
        private const val NAMESPACE_KEY = "x-cp-namespace"
        private const val COOKIE_KEY = "Cookie"
    }
}
