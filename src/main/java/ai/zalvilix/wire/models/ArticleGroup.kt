package ai.zalvilix.wire.models

/** A group of articles under one title, as the article group response carries it; a top stories cluster lists its publishers. */
data class ArticleGroup(
    val id: String = "",
    val title: String = "",
    val articles: List<Article> = emptyList(),
    val publisherIds: List<String> = emptyList(),
)
