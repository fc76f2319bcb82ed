package sdk.canvass.core.common.injection.provider

import sdk.canvass.core.common.app.CanvassComponent

/**
 * Holds the comments SDK's component, which its screens take their caches from.
 */
object CanvassServices {
    @JvmStatic
    var component: Any = CanvassComponent()
}
