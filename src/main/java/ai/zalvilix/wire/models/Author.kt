package ai.zalvilix.wire.models

/** A writer, as the claim-start response lists them. */
class Author
