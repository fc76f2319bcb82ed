package com.valsatec.bravelio.exception

import com.valsatec.bravelio.f

/**
 * Thrown when a resource is missing its initial value.
 */
class MissingInitialValuesException(
    s: String,
    val resource: f
) : BraveLioException("$s Resource=$resource")
