package com.valsatec.bravelio

import com.google.android.material.shape.l

/** A state: a resource that keeps its value ([g]) and the one before it ([h]) across events. */
class i<T>(extent: d, initial: T, @JvmField val name: String?) : f(extent) {
    /** A value and the event that set it (null for the initial value). */
    class Value<T>(@JvmField val a: T, @JvmField val b: Any?)

    @JvmField var g: Value<T> = Value(initial, null)
    @JvmField var h: Value<T>? = null

    /** The graph, whose current event ([l.b]) tells whether [g] was set in it. */
    @JvmField val c: l = graph

    /** Sets the value in the current event; with [changesOnly], an equal value changes nothing. */
    @Suppress("UNCHECKED_CAST")
    fun b(value: Any?, changesOnly: Boolean) {
        if (changesOnly && value == g.a) return
        h = g
        g = Value(value as T, graph.b)
        updated()
    }
}
