package com.valsatec.bravelio.exception

import com.valsatec.bravelio.Resource

/**
 * Thrown when a resource is missing its initial value.
 */
class MissingInitialValuesException(
    s: String,
    val resource: Resource
) : BraveLioException("$s Resource=$resource")
