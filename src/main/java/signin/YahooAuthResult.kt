package signin

/** The tokens of a Yahoo sign-in, as [ai.zalvilix.wire.login.YahooAuthResult]. */
typealias YahooAuthResult = ai.zalvilix.wire.login.YahooAuthResult
