package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Publisher

/** The answer to a publisher's lookup by id. */
class PublisherResponse(val publisher: Publisher)
