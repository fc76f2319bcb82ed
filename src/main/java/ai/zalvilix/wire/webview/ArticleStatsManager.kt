package ai.zalvilix.wire.webview

import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.EmptyResponse
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.SourceMapping
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import events.IndividualChainingUnit

/** What an article's page was opened on: where from ([source]), the article's id or page, and the article when known. */
class ArticleStatsContext(val source: SourceMapping, val articleId: String?, val url: String?, val article: Article?)

/**
 * Counts the time that the user spends on an article's page while the app is on screen, and sends
 * it to the API when the page closes.
 */
class ArticleStatsManager(val userSession: UserSession, val params: ArticleStatsContext) {
    /** The time spent before the last resume, in ms; null until the page was first paused. */
    var timeSpent: Long? = null

    /** When the page last came on screen, in ms. */
    var resumedAt: Long = System.currentTimeMillis()

    /** The article that the user went on to from this page, if any. */
    var chainingUnit: IndividualChainingUnit? = null

    /** Stops the count while the app is in the background. */
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            resumedAt = System.currentTimeMillis()
        }

        override fun onStop(owner: LifecycleOwner) {
            timeSpent = System.currentTimeMillis() + (timeSpent ?: 0L) - resumedAt
        }
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /** Sends the article, where it was opened from and the time spent on it. */
    fun sendStats() {
        val body = mapOf(
            "article_id" to (params.articleId ?: params.article?.id),
            "url" to params.url,
            "source" to params.source.source.name,
            "time_spent" to (timeSpent ?: 0L),
        ).filterValues { it != null }
        ApiRequestBuilder(userSession, EmptyResponse::class.java).method(Method.POST).path("/articles/stats").body(body).build().enqueue(null)
    }
}
