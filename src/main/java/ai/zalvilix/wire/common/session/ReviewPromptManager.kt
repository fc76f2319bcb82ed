package ai.zalvilix.wire.common.session

import android.content.SharedPreferences

/** Counts what asking the user for a review rests on: the distinct articles read, kept in [preferences]. */
class ReviewPromptManager(private val preferences: SharedPreferences) {
    /** The ids of the articles that the user has read. */
    val readArticleIds: Set<String> get() = preferences.getStringSet(READ_ARTICLES_KEY, emptySet()).orEmpty()

    /** Counts the article [articleId] as read, once. */
    fun updateReviewTrackingProps(articleId: String) {
        preferences.edit().putStringSet(READ_ARTICLES_KEY, readArticleIds + articleId).apply()
    }

    private companion object {
        const val READ_ARTICLES_KEY = "read_article_ids"
    }
}
