/*
 * Registers the app as an OAuth client at the login host's register endpoint. register checks its
 * input and generates a new DCR key pair. It can also fetch a nonce, sign it, and trade the signed
 * nonce for a Play Integrity token. generateClientRegistrationRequest then puts redirect URIs, the
 * software statement, the public key as a JWK, any attestation object and source identifiers into
 * JSON. That JSON is posted with device headers to the URI from getRegistrationUriString.
 * Attestation problems are only reported to analytics, and registration goes on without
 * attestation; failures of the registration call itself return null.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quatador.mobile.network.core.NetworkException
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.PublicKey
import java.util.concurrent.ExecutionException
import org.json.JSONException
import org.json.JSONObject

@RequiresApi(Build.VERSION_CODES.M)
class ClientRegistration internal constructor(private val context: Context, private val softwareStatementResourceId: Int)
{
    private val accountNetworkAPI: AccountNetworkApi = AccountNetworkApi.getInstance(context)

    /**
     * Looks up a raw resource named sw_stmt in the app's package. getIdentifier returns 0 when
     * there is none, and openRawResource in getSoftwareStatement then throws
     * Resources.NotFoundException.
     */
    constructor(context: Context) : this(context,context.resources.getIdentifier(SOFTWARE_STATEMENT_RESOURCE_NAME,
            SOFTWARE_STATEMENT_RESOURCE_TYPE, context.packageName))

    /**
     * The result has redirect_uris, software_statement, jwks, src, srcv, appid and appsrcv. The
     * attestation member appears only when attestationJsonString is non-empty.
     */
    internal fun generateClientRegistrationRequest(redirectUris: List<Uri>,
                                                   publicKey: PublicKey, attestationJsonString: String): JsonObject
    {
        val clientRegistrationRequest = JsonObject()

        //Redirect URI
        val jsonArray = JsonArray()
        for (entry in redirectUris) {
            jsonArray.add(entry.toString())
        }
        clientRegistrationRequest.add(JSON_KEY_REDIRECT_URIS, jsonArray)

        //Software statement
        val softwareStatement = getSoftwareStatement()
        // The raw resource must hold a string member named softwareStatement; only that value is
        // sent, not the whole resource object.
        clientRegistrationRequest.addProperty(JSON_KEY_SOFTWARE_STATEMENT,
                softwareStatement.get("softwareStatement").asString)

        //Public key
        val keys = JsonArray()
        // The public key is converted to a single JWK and wrapped as a jwks object whose keys
        // array has one element.
        keys.add(KeyStoreUtils.generateJwkFromPublicKey(publicKey))
        val jwks = JsonObject()
        jwks.add(JSON_KEY_KEYS, keys)
        clientRegistrationRequest.add(JSON_KEY_JWKS, jwks)

        //Attestation
        if (!TextUtils.isEmpty(attestationJsonString)) {
            val attestation = gson.fromJson(attestationJsonString, JsonObject::class.java)
            clientRegistrationRequest.add(JSON_KEY_ATTESTATION, attestation)
        }

        //add source identifiers
        clientRegistrationRequest.addProperty(JSON_KEY_SRC, "androidphnx")
        clientRegistrationRequest.addProperty(JSON_KEY_SRCV, "8.36.0")
        clientRegistrationRequest.addProperty(JSON_KEY_APP_ID, context.packageName)
        clientRegistrationRequest.addProperty(JSON_KEY_APP_SRCV, AppVersionUtils.getAppVersion(context))

        return clientRegistrationRequest
    }

    @VisibleForTesting
    fun getRegistrationUriString(): String {
        val host = AppConfig.getLoginHost(context)
        // The authority is the login host with API_PREFIX and a dot in front, so host h gives
        // api.h. Device id, name and type are added as query parameters.
        val uri = Uri.Builder()
                .scheme("https").authority(API_PREFIX + "." + host)
                .path(CLIENT_REGISTRATION_PATH)
                .appendQueryParameter("device_id", DeepLinkParser.getDeviceIdentity().getDeviceId(context))
                .appendQueryParameter("device_name", DeepLinkParser.getDeviceIdentity().getDeviceName(context))
                .appendQueryParameter("device_type", DeepLinkParser.getDeviceIdentity().getDeviceType()).build()
        return uri.toString()
    }

    /**
     * Each call re-reads and parses the whole resource; use closes the reader even if parsing
     * throws.
     */
    fun getSoftwareStatement(): JsonObject =
            context.resources.openRawResource(softwareStatementResourceId)
                    .bufferedReader().use { gson.fromJson(it.readText(), JsonObject::class.java) }

    @Throws(IllegalStateException::class, IOException::class, GeneralSecurityException::class, JSONException::class)
    fun register(redirectUris: List<Uri>, requireAppAttestation: Boolean): ClientRegistrationResponse? {
        // An empty list throws before any key is generated. An existing DCR key pair is only
        // reported, and registration still generates a new one.
        if (redirectUris.isEmpty()) {
            throw IllegalStateException("Redirect URI List is empty")
        } else if (KeyStoreUtils.isDcrKeyPairAvailable(context)) {
            Analytics.getInstance().trackError("phnx_dcr_keypair_found_but_registration_data_missing", "DCR register was called when the public key was already generated")
        }

        // Any exception from key generation becomes null and then an IllegalStateException, so the
        // original cause is not passed on.
        val key: PublicKey? = try {
            KeyStoreUtils.generateDCRKeyPair(context)
        } catch (e: Exception) {
            null
        }
        if(key == null) {
            throw IllegalStateException("Dcr key generation failed")
        }

        //STEP 1. Proceed with play integrity attestation
        var signedNonceBase64EncryptedString = ""
        var attestationJsonString = ""
        var attestationNonce = ""
        // A nonce is requested only when the remote config feature is on. A NetworkException
        // leaves the nonce empty, which skips attestation; other exceptions from getNonce leave
        // register.
        if (isAppAttestationEnabled(context)) {
            try {
                Analytics.getInstance().trackEvent("phnx_play_int_init_app_attestion_call_with_bucket", null)
                attestationNonce = AppAttestation.getNonce(context)
            } catch (e: NetworkException) {
                Analytics.getInstance().trackError("phnx_play_int_attest_failure", "Network exception: " + e.message)
            }
        }
        // Attestation needs both the caller's requireAppAttestation and a non-empty nonce. A
        // failed or empty signature is tracked, and the request then carries no attestation.
        if (requireAppAttestation && !TextUtils.isEmpty(attestationNonce)) {
            try {
                signedNonceBase64EncryptedString = KeyStoreUtils.sign(context, attestationNonce)
            } catch (e: Exception) {
                Analytics.getInstance().trackError("phnx_sign_failure", "Sign nonce exception: " + e.message)
                Analytics.getInstance().trackError("phnx_play_int_attest_failure", "Sign nonce exception: " + e.message)
            }
            if (TextUtils.isEmpty(signedNonceBase64EncryptedString)) {
                Analytics.getInstance().trackError("phnx_play_int_attest_failure", "Signed nonce is empty.")
            } else {
                val playConsoleCloudNumber = 1002685013352L
                var playIntegrityToken = ""
                val integrityManager = IntegrityManagerFactory.create(context)
                val integrityTokenResponse = integrityManager.requestIntegrityToken(
                        IntegrityTokenRequest.builder()
                                .setNonce(signedNonceBase64EncryptedString)
                                .setCloudProjectNumber(playConsoleCloudNumber)
                                .build())
                try {
                    // Tasks.await blocks until the integrity task ends and throws
                    // IllegalStateException on the main thread. Here that exception is caught and
                    // tracked like other failures, leaving the token empty.
                    val playIntegrityResponse = com.google.android.gms.tasks.Tasks.await(integrityTokenResponse)
                    Analytics.getInstance().trackEvent("phnx_play_int_attest_success", null)
                    playIntegrityToken = playIntegrityResponse.token()
                } catch (e: ExecutionException) {
                    Analytics.getInstance().trackError("phnx_play_int_attest_google_api_failure", "ExecutionException: " + e.getLocalizedMessage())
                } catch (e: Exception) {
                    Analytics.getInstance().trackError("phnx_play_int_attest_failure", e.message)
                }

                if (TextUtils.isEmpty(playIntegrityToken)) {
                } else {
                    // The attestation object is built only when a token was obtained. It sends
                    // both the raw nonce and the signed nonce inside data, with platform android
                    // beside it.
                    val attestationData = JSONObject()
                    attestationData.put("deviceId", DeviceIdUtils.getDeviceId(context))
                    attestationData.put("attestationType", "play-integrity")
                    attestationData.put("token", playIntegrityToken)
                    attestationData.put("appId", context.packageName)
                    attestationData.put("appVersion", AppVersionUtils.getAppVersion(context))
                    attestationData.put("sdkVersion", Build.VERSION.SDK_INT.toString())
                    attestationData.put("nonce", attestationNonce)
                    attestationData.put("signedNonce", signedNonceBase64EncryptedString)
                    val attestationRequest = JSONObject()
                    attestationRequest.put("data", attestationData)
                    attestationRequest.put("platform", "android")
                    attestationJsonString = attestationRequest.toString()
                    Analytics.getInstance().trackEvent("phnx_pay_int_finish_app_attestion_call_with_bucket", null)
                }
            }
        }

        //STEP 2. Proceed with DCR
        val clientRegistrationRequest = generateClientRegistrationRequest(redirectUris, key, attestationJsonString)
        // The header map lives in the companion object and is shared by all instances. Device
        // headers overwrite entries with the same key and stay there for later calls.
        clientRegistrationHeaders.putAll(DeepLinkParser.getDeviceHeaders().getHeaders(context, null))

        try {
            // Any exception from the network call or from parsing the response is tracked as
            // phnx_dcr_register_failure, and register returns null.
            val rawResponse = accountNetworkAPI.execute(context, getRegistrationUriString(), clientRegistrationHeaders, gson.toJson(clientRegistrationRequest))

            return gson.fromJson(rawResponse, ClientRegistrationResponse::class.java)
        } catch (e: Exception) {
            Analytics.getInstance().trackError("phnx_dcr_register_failure", e.message)
            return null
        }

    }

    /**
     * Whether a nonce is fetched depends only on the APP_ATTESTATION_NONCE_ENABLED remote config
     * feature.
     */
    private fun isAppAttestationEnabled(context: Context): Boolean {
        return PhoenixRemoteConfigManager.getInstance(context)
            .isFeatureEnabled(PhoenixRemoteConfigManager.Feature.APP_ATTESTATION_NONCE_ENABLED)
    }

    companion object
    {
        private const val SOFTWARE_STATEMENT_RESOURCE_NAME = "sw_stmt"
        private const val SOFTWARE_STATEMENT_RESOURCE_TYPE = "raw"
        private const val JSON_KEY_REDIRECT_URIS = "redirect_uris"
        private const val JSON_KEY_SOFTWARE_STATEMENT = "software_statement"
        private const val JSON_KEY_JWKS = "jwks"
        private const val JSON_KEY_KEYS = "keys"
        private const val JSON_KEY_ATTESTATION = "attestation"

        //source and app identifiers
        private const val JSON_KEY_SRC = "src"
        private const val JSON_KEY_SRCV = "srcv"
        private const val JSON_KEY_APP_ID = "appid"
        private const val JSON_KEY_APP_SRCV = "appsrcv"

        const val API_PREFIX = "api"
        const val CLIENT_REGISTRATION_PATH = "/oauth2/register"

        // Starts with JSON Accept and Content-Type headers; register adds device headers to it
        // before each request.
        private var clientRegistrationHeaders: MutableMap<String, String> = mutableMapOf("Accept" to "application/json", "Content-Type" to "application/json")

        private val gson = Gson()
    }
}
