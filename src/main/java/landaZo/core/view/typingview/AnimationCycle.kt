package landaZo.core.view.typingview

/** Where RealTimeLayout stands in its show or hide animation; a drag starts only outside one. */
enum class AnimationCycle {
    NO_ANIMATION
}
