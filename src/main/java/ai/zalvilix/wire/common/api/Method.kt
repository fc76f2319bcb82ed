package ai.zalvilix.wire.common.api

/** The HTTP method of a request to the social feed's API. */
enum class Method { GET, POST }
