package com.valsatec.bravelio.exception

import com.valsatec.bravelio.Extent

/**
 * Extents may only be added during the processing of an event.
 */
class ExtentsCanOnlyBeAddedDuringAnEventException(
    s: String,
    val extent: Extent
) : BraveLioException("$s Extent=$extent")
