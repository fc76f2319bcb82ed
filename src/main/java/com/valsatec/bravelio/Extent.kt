package com.valsatec.bravelio

import com.google.android.material.shape.l

/**
 * An extent: a group of resources and behaviours that is added to its graph (and removed) as one,
 * during an event.
 */
open class Extent(@JvmField val graph: l) {
    /** The event it was added to the graph in; null while it is not in the graph. */
    @JvmField var d: Any? = null
    @JvmField val resources = ArrayList<Resource>()
    @JvmField val behaviors = ArrayList<Behavior>()
    /** The extents whose lifetime this one holds: removed from the graph with it. */
    @JvmField val children = ArrayList<Extent>()

    /** Happens in the event that adds this extent, so behaviours that demand it run then. */
    @JvmField val g_2 = e<Any?>(this)

    /** Adds this extent to its graph (during an event). */
    fun a() {
        graph.d(this)
    }

    /** A behaviour of this extent. */
    fun b(demands: List<Resource>, supplies: List<Resource>?, block: (Extent) -> Any?): com.valsatec.bravelio.Behavior =
        com.valsatec.bravelio.Behavior(this, demands, supplies, block)

    /** A behaviour whose block takes the extent's own class. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("bTyped")
    fun <E : Extent> b(demands: List<Resource>, supplies: List<Resource>?, block: (E) -> Unit): com.valsatec.bravelio.Behavior =
        com.valsatec.bravelio.Behavior(this, demands, supplies, block as (Extent) -> Any?)

    /** Runs [block] once the current event's behaviours have run. */
    fun c(name: String, block: () -> Any?) {
        graph.addSideEffect(name, block)
    }

    /** Holds [child]'s lifetime: it is removed from the graph with this extent. */
    fun a(child: Extent) {
        children.add(child)
    }

    companion object {
        /** A new moment with a value, in [extent]. */
        @JvmStatic
        fun <T> e(extent: Extent): com.valsatec.bravelio.Moment<T> = com.valsatec.bravelio.Moment(extent)

        /** A new moment without a value, in [extent]. */
        @JvmStatic
        fun c(extent: Extent): com.valsatec.bravelio.Moment<Any?> = com.valsatec.bravelio.Moment(extent)

        /** Runs [block] with [extent] as a side effect, once the current event's behaviours have run. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <E : Extent> d(extent: E, block: bravelio.ExtentBlock<in E>) {
            extent.c("") { block.invoke(extent) }
        }
    }
}
