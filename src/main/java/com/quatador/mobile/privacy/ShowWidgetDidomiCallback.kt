/*
 * After a Didomi instance request, shows the widget with the given id and layer on that instance,
 * or reports the request error when no instance came back. Either way, the lock opens after that
 * call returns.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

internal class ShowWidgetDidomiCallback(
    private val config: DidomiConfig,
    private val widgetId: String?,
    private val widgetLayer: String?,
    private val callback: (Throwable?) -> Unit,
    private val lock: ConditionVariable
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomiInstance: Didomi?, error: Throwable?) {
        if (didomiInstance != null) {
            DidomiManager.showWidget(config, didomiInstance, widgetId, widgetLayer, callback)
        } else {
            callback.invoke(error)
        }
        lock.open()
    }
}
