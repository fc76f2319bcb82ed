/*
 * Passes seven click settings to a node: b() builds a new a0 from them, and c() hands the same
 * values, in the same order, to an existing node's B1. equals and hashCode both cover all seven
 * fields.
 */
package androidx.compose.foundation

private class ClickableElement(
    @JvmField val interactionSource: androidx.compose.foundation.interaction.m?,
    @JvmField val indication: androidx.compose.foundation.g1?,
    @JvmField val enabled: Boolean,
    @JvmField val focusable: Boolean,
    @JvmField val onClickLabel: String?,
    @JvmField val role: androidx.compose.ui.semantics.l?,
    @JvmField val onClick: kotlin.jvm.functions.Function0<kotlin.Unit>,
) : androidx.compose.ui.node.v0<a0>() {
    override fun b(): a0 {
        return a0(interactionSource, indication, enabled, focusable, onClickLabel, role, onClick)
    }

    override fun c(node: a0) {
        node.B1(interactionSource, indication, enabled, focusable, onClickLabel, role, onClick)
    }

    /**
     * onClick is compared by reference, so a new lambda instance makes two elements unequal even
     * when the other six fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ClickableElement
        return interactionSource == other.interactionSource && indication == other.indication &&
            enabled == other.enabled && focusable == other.focusable &&
            onClickLabel == other.onClickLabel && role == other.role && onClick === other.onClick
    }

    override fun hashCode(): Int {
        // A null field adds 0, and each step multiplies by 31 before adding the next field, so
        // field order changes the result.
        var result = interactionSource?.hashCode() ?: 0
        result = 31 * result + (indication?.hashCode() ?: 0)
        result = 31 * result + enabled.hashCode()
        result = 31 * result + focusable.hashCode()
        result = 31 * result + (onClickLabel?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + onClick.hashCode()
        return result
    }
}
