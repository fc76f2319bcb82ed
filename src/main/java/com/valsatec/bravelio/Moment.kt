package com.valsatec.bravelio

/** A moment: a resource that happens in one event, with an optional value. */
class Moment<T>(extent: Extent) : Resource(extent) {
    private var value: T? = null

    /** Whether it happened in the current event. */
    val g: Boolean
        get() = updatedIn != null && updatedIn === graph.b

    /** The value it happened with in the current event, else null. */
    fun b(): T? = if (g) value else null

    /** Makes it happen now, in an action or in the behaviour that supplies it. */
    fun c(value: T?) {
        this.value = value
        updated()
    }

    /** The read step before [f] and [h]: they always tell the current event. */
    fun a() {
    }

    /** Whether it happened in the current event (as [g]). */
    val f: Boolean
        get() = g

    /** Its value in the current event (as [b]). */
    val h: T?
        get() = b()

    /** Makes it happen now, without a value. */
    fun f() {
        c(null)
    }

    /** Makes it happen now with [value]. */
    fun f(value: T?) {
        c(value)
    }

    companion object {
        /** Makes [moment] happen with [value] in a new event of its graph (an action). */
        @JvmStatic
        fun <T> g(moment: Moment<T>, value: T?) {
            moment.graph.a("") { moment.c(value) }
        }
    }
}
