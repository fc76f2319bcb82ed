package com.valsatec.bravelio

import com.google.android.material.shape.l

/**
 * An extent: a group of resources and behaviours that is added to its graph (and removed) as one,
 * during an event.
 */
open class d(@JvmField val graph: l) {
    /** The event it was added to the graph in; null while it is not in the graph. */
    @JvmField var d: Any? = null
    @JvmField val resources = ArrayList<f>()
    @JvmField val behaviors = ArrayList<b>()

    /** Adds this extent to its graph (during an event). */
    fun a() {
        graph.d(this)
    }

    /** A behaviour of this extent. */
    fun b(demands: List<f>, supplies: List<f>?, block: (d) -> Any?): com.valsatec.bravelio.b =
        com.valsatec.bravelio.b(this, demands, supplies, block)

    /** A behaviour whose block takes the extent's own class. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("bTyped")
    fun <E : d> b(demands: List<f>, supplies: List<f>?, block: (E) -> Unit): com.valsatec.bravelio.b =
        com.valsatec.bravelio.b(this, demands, supplies, block as (d) -> Any?)

    /** Runs [block] once the current event's behaviours have run. */
    fun c(name: String, block: () -> Any?) {
        graph.addSideEffect(name, block)
    }
}
