package com.valsatec.bravelio.exception

import com.valsatec.bravelio.d

/**
 * Extents may only be removed during the processing of an event.
 */
class ExtentsCanOnlyBeRemovedDuringAnEventException(
    s: String,
    val extent: d
) : BraveLioException("$s Extent=$extent")
