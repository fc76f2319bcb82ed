package ai.zalvilix.wire.common.api

/** The answer of a request whose success carries nothing. */
class EmptyResponse
