package ai.zalvilix.wire.models

/** A highlight of an article, as the highlights response lists them. */
class Highlight
