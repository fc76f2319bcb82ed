package articledata

/**
 * An article, or why it could not be had, as an article content provider hands it back.
 */
class ArticleResult
