/*
 * Carries a text style and line limits into an e1 node. create copies them onto a fresh node.
 * update copies them only when one differs, then stores the style re-resolved for the node's
 * layout direction and flags the node. equals and hashCode compare the same three values, so two
 * elements built from equal inputs count as equal.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.resolveDefaults

/**
 * Element whose node keeps [text], [minLines] and [maxLines]; when any of them changes, the node
 * re-resolves the style for the current layout direction and is marked dirty.
 */
internal class TextModifierElement(
    val minLines: Int,
    val maxLines: Int,
    val text: TextStyle,
) : ModifierNodeElement<e1>() {
    override fun create(): e1 {
        val node = e1()
        node.o = text
        node.p = minLines
        node.q = maxLines
        // s and t start at -1. create leaves the resolved style u and the flag r unset.
        node.s = -1
        node.t = -1
        return node
    }

    override fun update(node: e1) {
        // Unchanged values return early, which skips re-resolving the style and flagging the node.
        if (node.o == text && node.p == minLines && node.q == maxLines) {
            return
        }
        node.o = text
        node.p = minLines
        node.q = maxLines
        node.u = resolveDefaults(text, androidx.compose.ui.node.k.z(node).A)
        node.r = true
        androidx.compose.ui.node.k.o(node)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextModifierElement) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (minLines != other.minLines) {
            return false
        }
        return maxLines == other.maxLines
    }

    override fun hashCode(): Int {
        // Uses the same three values as equals. For example, a style hash h with minLines 1 and
        // maxLines 3 gives (h*31+1)*31+3.
        return (text.hashCode() * 31 + minLines) * 31 + maxLines
    }
}
