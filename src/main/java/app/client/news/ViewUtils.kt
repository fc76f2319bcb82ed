package app.client.news

import app.client.news.di.component.AppComponent

/** Gives the news screens their app-wide component, one for the process. */
object ViewUtils {
    private val shared by lazy { AppComponent() }

    @JvmStatic
    fun getComponent(): AppComponent = shared
}
