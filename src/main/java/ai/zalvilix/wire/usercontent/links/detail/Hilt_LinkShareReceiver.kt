package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.application.AppComponent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.AppProvider

/**
 * The generated base of [LinkShareReceiver], in its plainest form: before each broadcast it gives
 * the receiver its logger from the application's component.
 */
abstract class Hilt_LinkShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppProvider.init(context)
        (this as LinkShareReceiver).remoteLogging = (AppProvider.getAppComponent() as AppComponent).eventLogger.get()
    }
}
