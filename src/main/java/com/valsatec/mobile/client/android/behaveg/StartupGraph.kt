/*
 * Extent on the shared graph that tracks VdmsPlayerGraph objects. behaviorState holds them in an
 * insertion-ordered set, which the block passed to b updates from firstExtent and secondExtent.
 * Each VdmsPlayerGraph calls c on firstExtent with itself when it is constructed.
 */
package com.valsatec.mobile.client.android.behaveg

import com.google.android.material.shape.l
import com.valsatec.bravelio.Extent
import com.valsatec.bravelio.Moment
import com.valsatec.bravelio.State
import java.util.LinkedHashSet

class StartupGraph(graph: l) : Extent(graph) {
    val behaviorState = State(this, LinkedHashSet<VdmsPlayerGraph>(), null)
    val firstExtent = Moment<VdmsPlayerGraph>(this)
    val secondExtent = Moment<VdmsPlayerGraph>(this)


    init {
        // (The behaviour was androidx.compose.runtime.u0 kind 13.)
        b(listOf(firstExtent, secondExtent), listOf(behaviorState)) {
            val outerBehaveG = this@StartupGraph
            val inBackground = graph
            val atBG = outerBehaveG.firstExtent
            val behavior = outerBehaveG.behaviorState
            // When firstExtent's g is true, the graph it carries gets a called on it before it
            // joins the set. This check runs before the removal check, so if both are true in one
            // pass, the add comes first.
            if (atBG.g) {
                val added: com.valsatec.bravelio.Extent =
                    atBG.b() as com.valsatec.mobile.client.android.behaveg.VdmsPlayerGraph
                added.a()
                val set = behavior.g.a as MutableSet<Any?>
                set.add(added)
                behavior.b(set, false)
            }
            val bgState = outerBehaveG.secondExtent
            // Removal drops the graph from the set before passing it to i on the shared graph. A
            // graph that was never added leaves the set unchanged, and that set is still passed to
            // b.
            if (bgState.g) {
                val removed = bgState.b() as com.valsatec.mobile.client.android.behaveg.VdmsPlayerGraph
                val set = behavior.g.a as MutableSet<Any?>
                set.remove(removed)
                behavior.b(set, false)
                inBackground.i(removed)
            }
        }
    }
}
