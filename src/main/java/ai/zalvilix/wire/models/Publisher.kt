package ai.zalvilix.wire.models

/** A publisher, as the claim-start response lists them. */
class Publisher
