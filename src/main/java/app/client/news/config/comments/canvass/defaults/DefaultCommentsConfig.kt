package app.client.news.config.comments.canvass.defaults

/** The news app's default settings of its comments streams. */
object DefaultCommentsConfig
