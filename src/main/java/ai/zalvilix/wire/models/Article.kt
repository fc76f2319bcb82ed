package ai.zalvilix.wire.models

/** An article, as the comment feed and highlights responses carry it. */
class Article
