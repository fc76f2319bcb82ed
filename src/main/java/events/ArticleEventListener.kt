package events

/**
 * Told of the events of an article.
 */
interface ArticleEventListener {
    fun onEvent(event: ArticleEvent)
}
