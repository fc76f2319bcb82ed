package com.valsatec.bravelio

import com.google.android.material.shape.l

/** A state: a resource that keeps its value ([g]) and the one before it ([h]) across events. */
class State<T>(extent: Extent, initial: T, @JvmField val name: String?) : Resource(extent) {
    /** A value and the event that set it (null for the initial value). */
    class Value<T>(@JvmField val a: T, @JvmField val b: Any?)

    @JvmField var g: Value<T> = Value(initial, null)
    @JvmField var h: Value<T>? = null

    /** The graph, whose current event ([l.b]) tells whether [g] was set in it. */
    @JvmField val c: l = graph

    constructor(extent: Extent, initial: T) : this(extent, initial, null)

    /** The current value. */
    fun j(): T = g.a

    /** Sets the value in the current event when it differs from the current one. */
    fun i(value: T) {
        b(value, true)
    }

    /** Whether it was set in the current event. */
    fun f(): Boolean = g.b != null && g.b === c.b

    /** Whether it was set to true in the current event. */
    fun g(): Boolean = f() && g.a == true

    /** The value as it was when the current event began. */
    fun h(): T = if (f()) (h ?: g).a else g.a

    /** A demand on this state that orders a behaviour after its supplier but does not run it. */
    fun e(): PassiveDemand = PassiveDemand(this)

    /** Sets the value in the current event; with [changesOnly], an equal value changes nothing. */
    @Suppress("UNCHECKED_CAST")
    fun b(value: Any?, changesOnly: Boolean) {
        if (changesOnly && value == g.a) return
        h = g
        g = Value(value as T, graph.b)
        updated()
    }
}
