/*
 * Turns pointer hover into a pair of interactions on interactionSource. A start event on the Main
 * pass launches emitEnter, which sends a new enter object and keeps it in hoverInteraction. An end
 * event launches emitExit, which sends an exit wrapping that same object and clears the field. A
 * non-null hoverInteraction means an enter has gone out with no exit yet, and f1 and q0 close such
 * a hover through tryEmitExit.
 */
package androidx.compose.foundation

import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.launch

class HoverableNode : androidx.compose.ui.r(), androidx.compose.ui.node.p1 {
    /**
     * This must be assigned before emitEnter first runs, because reading it unset throws; the exit
     * paths read it only after an enter has been stored.
     */
    lateinit var interactionSource: androidx.compose.foundation.interaction.m
    @JvmField
    var hoverInteraction: androidx.compose.foundation.interaction.i? = null

    suspend fun emitEnter() {
        // A second start event while a hover is open sends nothing, so enters never stack.
        if (hoverInteraction == null) {
            val enter = androidx.compose.foundation.interaction.i()
            ((interactionSource as androidx.compose.foundation.interaction.n).b(enter))
            hoverInteraction = enter
        }
    }

    suspend fun emitExit() {
        val interaction = hoverInteraction
        if (interaction != null) {
            // The exit wraps the stored enter object, which pairs the two for whoever reads the
            // source.
            val exit = androidx.compose.foundation.interaction.j(interaction)
            ((interactionSource as androidx.compose.foundation.interaction.n).b(exit))
            hoverInteraction = null
        }
    }

    override fun E(event: androidx.compose.ui.input.pointer.k, pass: PointerEventPass, bounds: Long) {
        if (pass == PointerEventPass.Main)  {
            // event type 4 starts the hover, 5 ends it
            val type = event.f
            if (type == 4) {
                a1().launch { emitEnter() }
            } else if (type == 5) {
                a1().launch { emitExit() }
            }
        }
    }

    override fun f1() {
        tryEmitExit()
    }

    override fun q0() {
        tryEmitExit()
    }

    fun tryEmitExit() {
        val interaction = this.hoverInteraction
        if  (interaction != null) {
            val exit = androidx.compose.foundation.interaction.j(interaction)
            (interactionSource as androidx.compose.foundation.interaction.n).c(exit)
            this.hoverInteraction = null
        }
    }
}
