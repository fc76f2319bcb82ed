package com.valsatec.bravelio.exception

import com.valsatec.bravelio.Extent

/**
 * Extents may only be removed during the processing of an event.
 */
class ExtentsCanOnlyBeRemovedDuringAnEventException(
    s: String,
    val extent: Extent
) : BraveLioException("$s Extent=$extent")
