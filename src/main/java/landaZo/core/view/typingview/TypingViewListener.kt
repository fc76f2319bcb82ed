/*
 * Declares four no-argument lifecycle callbacks: show, hide, start and stop.
 */
package landaZo.core.view.typingview

internal interface TypingViewListener {
    fun show()
    fun hide()
    fun start()
    fun stop()
}
