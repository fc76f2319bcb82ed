package com.valsatec.bravelio

import com.google.android.material.shape.l

/**
 * A resource of the behaviour graph, created inside its extent: behaviours that demand it run in
 * the event that updates it, after the one behaviour that supplies it.
 */
open class Resource(@JvmField val extent: Extent) {
    @JvmField val graph: l = extent.graph
    @JvmField val demandedBy = ArrayList<Behavior>()
    @JvmField var suppliedBy: Behavior? = null
    /** The behaviours whose dynamic demands this resource switches. */
    @JvmField val switchOf = ArrayList<Behavior>()

    /** The event of the last update, to tell whether it was updated in the current one. */
    @JvmField var updatedIn: Any? = null

    init {
        extent.resources.add(this)
    }

    protected fun updated() {
        updatedIn = graph.b
        graph.resourceUpdated(this)
    }
}
