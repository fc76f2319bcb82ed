package expo.modules.kotlin.records.formatters

import android.util.Base64
import com.yahoo.ynews.nativeauth.appauth.IdTokenClaims
import org.json.JSONObject

/**
 * The profile claims of an OIDC ID token (a JWT): its middle part, URL-safe Base64 JSON, decoded
 * without a signature check. Null when the token is missing, malformed or has no `sub`.
 */
internal fun parseIdToken(idToken: String?): IdTokenClaims? = runCatching {
    val payload = idToken!!.split('.')[1]
    val json = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
    fun claim(name: String): String? = json.optString(name).takeIf { json.has(name) && !json.isNull(name) }
    IdTokenClaims(
        sub = claim("sub")!!,
        esid = claim("esid"),
        email = claim("email"),
        preferredUsername = claim("preferred_username"),
        alias = claim("alias"),
        nickname = claim("nickname"),
        name = claim("name"),
        picture = claim("picture"),
        audience = claim("aud"),
    )
}.getOrNull()
