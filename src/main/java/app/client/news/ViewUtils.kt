package app.client.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.client.news.di.component.AppComponent

/** Gives the news screens their app-wide component, one for the process. */
object ViewUtils {
    private val shared by lazy { AppComponent() }

    @JvmStatic
    fun getComponent(): AppComponent = shared

    /** Makes [intent] startable from [context]: started from outside an activity, it needs a task of its own. */
    @JvmStatic
    fun prepareIntent(intent: Intent, context: Context) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
