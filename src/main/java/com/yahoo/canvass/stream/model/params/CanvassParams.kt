package com.yahoo.canvass.stream.model.params

import com.yahoo.canvass.stream.ui.view.enums.ScreenName

/**
 * What a comments screen of the support-library SDK shows: which screen it is and whether it has a
 * comment box.
 */
class CanvassParams {
    @JvmField
    var showInput = true

    @JvmField
    var screenName: ScreenName? = null

    companion object {
        /** A copy of [params] that can be changed without changing them. */
        @JvmStatic
        fun copy(params: CanvassParams): CanvassParams = CanvassParams().also {
            it.showInput = params.showInput
            it.screenName = params.screenName
        }
    }
}
