package app

import ai.zalvilix.wire.application.AppComponent
import android.content.Context

/** Holds the social feed's app-wide component, made for the application by its first host. */
object AppProvider {
    @Volatile private var component: AppComponent? = null
    private var application: Context? = null

    /** Makes the component for [context]'s application, once for each application. */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        val app = context.applicationContext
        if (component == null || application !== app) {
            application = app
            component = AppComponent(app)
        }
    }

    @JvmStatic
    fun component(): Any = getAppComponent()

    @JvmStatic
    fun getAppComponent(): Any = component ?: error("AppProvider.init was not called")
}
