package com.valsatec.bravelio

/** An event of the graph: its sequence number [a] and the time it began ([b], epoch milliseconds). */
class Event(@JvmField val a: Long, @JvmField val b: Long)
