package ai.zalvilix.wire.logging.marketing

/** The logger of marketing events, which the feed's screens are given. */
class MarketingLogger
