package ai.zalvilix.wire.login

/** The tokens that a Yahoo sign-in gave: the OAuth access token and the ID token. */
data class YahooAuthResult(val oauthToken: YahooToken, val idToken: YahooToken) {
    /** The OAuth access token, as the onboarding screens name it. */
    val accessToken: YahooToken get() = oauthToken
}

/** A token of a Yahoo sign-in. */
@JvmInline
value class YahooToken(val value: String)
