package com.valsatec.bravelio.exception

import com.valsatec.bravelio.d

/**
 * Extents may only be added during the processing of an event.
 */
class ExtentsCanOnlyBeAddedDuringAnEventException(
    s: String,
    val extent: d
) : BraveLioException("$s Extent=$extent")
