package com.valsatec.bravelio

/**
 * A demand that only orders a behaviour after the one that supplies [resource]: an update of the
 * resource does not run the behaviour, which reads its value when something else runs it.
 */
class PassiveDemand(@JvmField val resource: Resource)
