/*
 * Callback whose fixed kind code picks a moment to call c on: codes 0 and 1 pass the owner to
 * StartupGraph moments, and the other codes pass null to owner moments.
 */
package com.valsatec.mobile.client.android.behaveg

class GraphActionRunner(
    private val owner: VdmsPlayerGraph,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> GraphHolder.instance.firstExtent.c(owner)
            1 -> GraphHolder.instance.secondExtent.c(owner)
            2 -> owner.stallPauseExtent.c(null)
            3 -> owner.progressStallExtent.c(null)
            4 -> owner.progressRenderedExtent.c(null)
            else -> owner.stallExtent.c(null)
        }
    }
}
