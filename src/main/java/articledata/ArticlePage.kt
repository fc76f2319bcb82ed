package articledata

/**
 * One page of an article's items, as an article content provider hands it back.
 */
class ArticlePage
