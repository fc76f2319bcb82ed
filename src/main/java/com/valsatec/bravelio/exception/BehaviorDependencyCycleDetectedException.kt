package com.valsatec.bravelio.exception

import com.valsatec.bravelio.b
import com.valsatec.bravelio.f

/**
 * A BraveLio may not contain cycles. Thrown when a dependency cycle between behaviors
 * is detected; [cycle] holds the resources that form it.
 */
class BehaviorDependencyCycleDetectedException(
    s: String,
    val behavior: b,
    val cycle: List<f>
) : BraveLioException("$s Behavior=$behavior")
