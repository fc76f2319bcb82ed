package app.client.news.common.view.activity

/**
 * The base of the news post screens: the news SDK's screen base, which hands the application to
 * the SDK's injector first and sets up the action bar.
 */
abstract class BaseActivity : com.yahoo.doubleplay.common.ui.activity.BaseActivity()
