/*
 * Enumerates two real-time view kinds: TYPING and BLITZ.
 */
package landaZo.core.view.typingview

internal enum class RealTimeViewType {
    TYPING,
    BLITZ
}
