package ai.zalvilix.wire.models

/** A group of articles under one title, as the article group response carries it. */
data class ArticleGroup(
    val id: String = "",
    val title: String = "",
    val articles: List<Article> = emptyList(),
)
