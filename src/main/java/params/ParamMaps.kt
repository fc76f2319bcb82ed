package params

import core.ScreenParams

/** Turns a screen's analytics parameters into an event's parameters. */
object ParamMaps {
    @JvmStatic
    fun toMap(params: ScreenParams): Map<String, Any?> = mapOf("page" to params.pageName) + params.pages.orEmpty()
}
