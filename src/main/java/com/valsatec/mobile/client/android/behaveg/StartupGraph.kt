package com.valsatec.mobile.client.android.behaveg

import androidx.compose.runtime.u0
import com.google.android.material.shape.l
import com.valsatec.bravelio.d
import com.valsatec.bravelio.e
import com.valsatec.bravelio.i
import java.util.LinkedHashSet

/**
 * Two extents feed one behavior that updates behaviorState, a set of player graphs kept in
 * insertion order.
 */
class StartupGraph(graph: l) : d(graph) {
    val behaviorState = i(this, LinkedHashSet<VdmsPlayerGraph>(), null)
    val firstExtent = e(this)
    val secondExtent = e(this)


    init {
        b(listOf(firstExtent, secondExtent), listOf(behaviorState), u0(13, this, graph))
    }
}
