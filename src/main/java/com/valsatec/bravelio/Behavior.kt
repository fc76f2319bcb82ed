package com.valsatec.bravelio

/**
 * A behaviour of an extent: [block] runs with the extent in each event that updates one of its
 * [demands], and is the only code that may update its [supplies].
 */
class Behavior(
    @JvmField val extent: Extent,
    demands: List<Resource>,
    supplies: List<Resource>?,
    @JvmField val block: (Extent) -> Any?,
) {
    @JvmField val demands: List<Resource> = demands.toList()
    @JvmField val supplies: List<Resource> = supplies.orEmpty().toList()

    /** Its place in an event: after the behaviours that supply what it demands. */
    @JvmField var order = 0

    /** Demands that only order it after their suppliers (see [PassiveDemand]). */
    @JvmField val passiveDemands = ArrayList<Resource>()

    /** Resources whose update relinks [dynamicDemands] from [links] (with the extent). */
    @JvmField val switches = ArrayList<Resource>()
    @JvmField var links: ((Any?) -> Any?)? = null
    @JvmField var dynamicDemands: List<Resource> = emptyList()

    /** The event it was last scheduled in. */
    @JvmField var scheduledIn: Any? = null

    init {
        this.demands.forEach { it.demandedBy.add(this) }
        this.supplies.forEach { it.suppliedBy = this }
        extent.behaviors.add(this)
    }
}
