package app

import ai.zalvilix.wire.application.AppComponent
import android.content.Context

/** Holds the social feed's app-wide component, made for the application by the first host. */
object AppProvider {
    @Volatile private var component: AppComponent? = null

    /** Makes the component for [context]'s application once. */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (component == null) component = AppComponent(context.applicationContext)
    }

    @JvmStatic
    fun getAppComponent(): Any = component ?: error("AppProvider.init was not called")
}
