package com.yahoo.doubleplay.stream.presentation.view

/**
 * The main stream's splash animation, one for the process: it plays from the start until the
 * first screen of the news SDK has been created.
 */
class SplashAnimationManager {
    /** Whether the splash animation still plays. */
    @Volatile
    var isPlaying = true
        private set

    /** A news screen has been created: the splash ends. */
    fun onScreenCreated() {
        isPlaying = false
    }

    /** A news fragment's view has been created: the splash ends, as for a screen. */
    fun onFragmentViewCreated() = onScreenCreated()
}
