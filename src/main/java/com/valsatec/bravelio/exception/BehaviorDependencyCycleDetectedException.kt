package com.valsatec.bravelio.exception

import com.valsatec.bravelio.Behavior
import com.valsatec.bravelio.Resource

/**
 * A BraveLio may not contain cycles. Thrown when a dependency cycle between behaviors
 * is detected; [cycle] holds the resources that form it.
 */
class BehaviorDependencyCycleDetectedException(
    s: String,
    val behavior: Behavior,
    val cycle: List<Resource>
) : BraveLioException("$s Behavior=$behavior")
