package events

/**
 * An event of an article, of which an article event listener is told.
 */
interface ArticleEvent
