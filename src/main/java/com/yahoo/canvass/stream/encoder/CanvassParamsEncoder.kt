package com.yahoo.canvass.stream.encoder

import com.google.gson.Gson
import com.yahoo.canvass.stream.external.api.CanvassParams

/**
 * Turns a screen's params into the text that travels in its intent.
 */
class CanvassParamsEncoder {
    fun encode(params: CanvassParams): String = Gson().toJson(params)
}
