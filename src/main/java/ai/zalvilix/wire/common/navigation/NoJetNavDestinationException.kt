package ai.zalvilix.wire.common.navigation

/** Logged when a screen's request fails and it has nowhere to go. */
class NoJetNavDestinationException : Exception()
