package app.client.news.common.view.activity

/** The base of the news screens that show one piece of content full screen. */
abstract class BaseContentActivity : BaseActivity()
