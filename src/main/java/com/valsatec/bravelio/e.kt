package com.valsatec.bravelio

/** A moment: a resource that happens in one event, with an optional value. */
class e<T>(extent: d) : f(extent) {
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
}
