package landaZo.core.view.typingview

/** Told by RealTimeLayout when a drag starts and when the layout has slid off the screen. */
interface SlideListener {
    fun onDragStart()
    fun onSlideOutEnd()
}
