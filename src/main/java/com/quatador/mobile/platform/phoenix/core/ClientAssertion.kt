/*
 * Builds a short-lived JWT that authenticates the client at a token endpoint, signed with the key
 * pair from KeyStoreUtils.getDcrKeyPair. The pair is read at construction, and a null result
 * aborts construction, so any existing instance holds a key. getClientAssertionJwt fills the
 * standard claims plus the app client id and an optional app guid, then signs them.
 * getClientAssertionQueryParamsMap pairs that token with the jwt-bearer assertion type.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import io.jsonwebtoken.Jwts
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyPair
import java.security.PublicKey
import java.util.Date
import java.util.UUID

/**
 * Creates the signed client assertion JWT and its query parameters
 *
 */
internal class ClientAssertion @Throws(IOException::class, GeneralSecurityException::class)
constructor(private val appContext: Context, private val clientId: String) {
    @RequiresApi(api = Build.VERSION_CODES.M)
    private val keyPair: KeyPair? = KeyStoreUtils.getDcrKeyPair(appContext)

    /**
     * Kotlin initializes in declaration order, so this check runs after keyPair is read and before
     * publicKey is. A null pair throws IllegalArgumentException, and no instance is created.
     */
    init {
        if(keyPair == null) {
            throw IllegalArgumentException("KeyPair data cannot be retrieved")
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    val publicKey: PublicKey = KeyStoreUtils.getDcrKeyPair(appContext)!!.public

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getClientAssertionJwt(authTokenUri: Uri): String {
        // Issued-at and not-before are both the current time, and expiry is that time plus
        // JWT_EXPIRY_IN_MS. A random UUID id makes each assertion distinct.
        val jwtBuilder = Jwts.builder()
                .setAudience(authTokenUri.toString())
                .setHeaderParam("typ", "JWT")
                .setIssuer(clientId)
                .setSubject(clientId)
                .setIssuedAt(Date())
                .setNotBefore(Date())
                .setId(UUID.randomUUID().toString())
                .setExpiration(Date(System.currentTimeMillis() + JWT_EXPIRY_IN_MS))
                .claim(APP_CLIENT_ID_CLAIM, AuthConfig(appContext).clientId)

        val guidProvider = AppGuidProvider(appContext)
        val appGuid = guidProvider.getAppGuid()
        // The app_guid claim is added only for a non-null, non-empty guid.
        if(!appGuid.isNullOrEmpty()) {
            jwtBuilder.claim(APP_GUID, guidProvider.getAppGuid())
        }

        return jwtBuilder.signWith(keyPair!!.private).compact()
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getClientAssertionQueryParamsMap(authTokenUri: Uri): HashMap<String, String> {
        val clientAssertion = getClientAssertionJwt(authTokenUri)
        // The returned map holds exactly two entries: the jwt-bearer type URN under
        // client_assertion_type and the signed token under client_assertion.
        return hashMapOf(CLIENT_ASSERTION_TYPE_KEY to CLIENT_ASSERTION_TYPE_VALUE,
                CLIENT_ASSERTION_KEY to clientAssertion)
    }


    companion object {
        /**
         * 300000 ms is five minutes.
         */
        private const val JWT_EXPIRY_IN_MS = 300000
        const val APP_GUID = "app_guid"
        const val CLIENT_ASSERTION_TYPE_KEY = "client_assertion_type"
        const val CLIENT_ASSERTION_TYPE_VALUE = "urn:ietf:params:oauth:client-assertion-type:jwt-bearer"
        const val CLIENT_ASSERTION_KEY = "client_assertion"
        const val APP_CLIENT_ID_CLAIM = "app_client_id"
    }

}
