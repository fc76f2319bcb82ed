package com.valsatec.bravelio

/**
 * Implemented by objects that can be cleared.
 */
interface Clearable {
    /**
     * Implementations define what clearing means for their own state.
     */
    fun clear()
}
