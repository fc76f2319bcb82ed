package com.google.android.gms.ads.internal.client

/**
 * A builder class in its shrunk package; kind 16 is the privacy SDK's link request builder, read
 * by `PrivacyRequest`: [d_2] the context, [b_4] the callback, [c_2] the login hint, [e_2] the
 * account, [f] the brand and [g_2] the consent view.
 */
class p(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    /** A behaviour of [extent] being built: [T] what it supplies, [p] what it demands, [N] its block. */
    constructor(extent: com.valsatec.bravelio.Extent) : this(-1, false) {
        this.extent = extent
    }

    private var extent: com.valsatec.bravelio.Extent? = null
    private val supplies = ArrayList<com.valsatec.bravelio.Resource>()
    private val demands = ArrayList<com.valsatec.bravelio.Resource>()
    private val passiveDemands = ArrayList<com.valsatec.bravelio.Resource>()
    private val switches = ArrayList<com.valsatec.bravelio.Resource>()
    private var links: ((Any?) -> Any?)? = null

    fun T(vararg resources: com.valsatec.bravelio.Resource) {
        supplies.addAll(resources)
    }

    /** Demands: resources, or a state's passive demand ([com.valsatec.bravelio.State.e]). */
    fun p(vararg resources: Any) {
        for (resource in resources) {
            if (resource is com.valsatec.bravelio.PassiveDemand) {
                passiveDemands.add(resource.resource)
            } else {
                demands.add(resource as com.valsatec.bravelio.Resource)
            }
        }
    }

    /** Builds the behaviour with [block]. */
    @Suppress("UNCHECKED_CAST")
    fun N(block: bravelio.ExtentBlock<*>): com.valsatec.bravelio.Behavior {
        val behavior = extent!!.b(demands, supplies) { (block as bravelio.ExtentBlock<Any?>).invoke(it) }
        behavior.passiveDemands.addAll(passiveDemands)
        behavior.switches.addAll(switches)
        behavior.links = links
        switches.forEach { it.switchOf.add(behavior) }
        return behavior
    }

    companion object {
        /** The collection whose items the ads SDK's post-tap screen (`CollectionPostTapActivity`) lists. */
        @JvmField
        var c: com.quatador.mobile.ads.sponsoredmoments.models.CollectionData? = null

        /**
         * Dynamic demands of [builder]'s behaviour: whenever one of [switches] is updated, it
         * demands the resources that [links] gives for its extent.
         */
        @JvmStatic
        fun q(builder: p, switches: List<com.valsatec.bravelio.Resource>, links: (Any?) -> Any?) {
            builder.switches.addAll(switches)
            builder.links = links
        }
    }

    @JvmField
    var b_4: Any? = null

    @JvmField
    var c_2: Any? = null

    @JvmField
    var d_2: Any? = null

    @JvmField
    var e_2: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g_2: Any? = null
}
