package io.didomi.sdk

import androidx.annotation.Keep

/**
 * Parameters class for providing widget ID and corresponding layer name.
 */
@Keep
open class DidomiWidgetParameters @JvmOverloads constructor(
    open val widgetId: String? = null,
    open val layerName: String? = null,
)
