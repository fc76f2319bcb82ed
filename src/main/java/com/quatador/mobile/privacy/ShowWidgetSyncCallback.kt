/*
 * Once a sync ends, shows the widget by id and layer on the given instance, whatever the sync
 * error was. It hands the caller's callback to showWidget, then opens the lock.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

// Callback class for show widget
internal class ShowWidgetSyncCallback(
    private val config: DidomiConfig,
    private val didomi: Didomi,
    private val widgetId: String?,
    private val widgetLayer: String?,
    private val callback: (Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        DidomiManager.showWidget(config, didomi, widgetId, widgetLayer, callback)
        lock.open()
    }
}
