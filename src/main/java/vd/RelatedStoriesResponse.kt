package vd

/** The related stories of an article, or, with none, the error code and message of the failed request. */
data class RelatedStoriesResponse(
    val stories: List<RelatedStoryItem>,
    val errorCode: Int? = null,
    val errorMessage: String? = null
)
