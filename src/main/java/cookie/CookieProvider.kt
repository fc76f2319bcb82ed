package cookie

import java.net.HttpCookie

/** The host's source of the user's cookies for the article SDK's requests; null or none lets the SDK read ACookie's. */
interface CookieProvider {
    suspend fun getCookies(): List<HttpCookie>?
}
