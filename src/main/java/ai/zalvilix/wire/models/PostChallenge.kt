package ai.zalvilix.wire.models

/** A post idea, as the ideas response lists them. */
class PostChallenge
