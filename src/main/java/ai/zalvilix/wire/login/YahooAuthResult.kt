package ai.zalvilix.wire.login

/** The tokens that a Yahoo sign-in gave: the OAuth access token and the ID token. */
data class YahooAuthResult(val oauthToken: YahooToken, val idToken: YahooToken)

/** A token of a Yahoo sign-in. */
@JvmInline
value class YahooToken(val value: String)
